/*
 * Card view that shows an icon loaded from a URL next to a title. It inflates its layout in the
 * constructor, so setIcon and setTitle can be called as soon as the view exists.
 */
package com.melnofen.android.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melnofen.android.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

public class BpsAndCoinEventsBean extends RelativeLayout {

    private LinearLayout container;
    private ImageView iconView;
    private TextView titleView;

    /**
     * This is the only constructor, so the view can be built from code but not inflated from XML.
     */
    public BpsAndCoinEventsBean(Context context) {
        super(context);
        initView();
    }
    private void initView(){
        LayoutInflater.from(getContext()).inflate(R.layout.layout_bps_and_coin,this);

        titleView = findViewById(R.id.tv_center_title);
        container = findViewById(R.id.ll_card_backgroud);
        iconView = findViewById(R.id.iv_content_icon);
    }

    /**
     * Glide loads the image asynchronously and places it in iconView when onResourceReady fires.
     * Because SimpleTarget is not bound to the ImageView, the request is not sized to that view.
     */
    public void setIcon(String iconUrl){
        Glide.with(this).load(iconUrl).into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                iconView.setImageDrawable(resource);
            }
        });
    }


    public void setTitle(String title ){
        titleView.setText(title);
    }
}
