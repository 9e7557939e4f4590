/*
 * A tab view showing an icon and a name from an inflated layout; setIcon loads the icon with Glide
 * into a target kept in a field so the next call can cancel it.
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

public class YouMayLikeTab extends RelativeLayout {
    private LinearLayout container;
    private ImageView iconView;
    private TextView nameView;
    /**
     * The target of the most recent icon request, or null before the first one.
     */
    private SimpleTarget<Drawable> iconTarget;

    public YouMayLikeTab(Context context) {
        super( context );
        initViews();
    }

    private void initViews() {
        LayoutInflater.from( getContext() ).inflate( R.layout.menu_you_may_like_tab, this );
        container = findViewById(R.id.container);
        iconView = findViewById(R.id.you_may_like_icon);
        nameView = findViewById(R.id.you_may_like_name);
    }


    /**
     * SimpleTarget is not bound to iconView. Glide therefore loads at the original size; the
     * earlier request is cleared here when this is called again, so only the latest result is
     * set on iconView.
     */
    public void setIcon(String iconUrl) {
        if (iconTarget != null) {
            Glide.with(this).clear(iconTarget);
        }
        // The new target is stored in the same expression that starts the load, so a later call
        // clears exactly this request.
        Glide.with(this).load(iconUrl).into(iconTarget = new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                iconView.setImageDrawable(resource);
            }
        });
    }



    public void setName(String name) {
      nameView.setText(name);
    }

}
