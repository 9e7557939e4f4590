/*
 * Displays one image in a dialog built from the dialog_full_screen_image layout. Taps on the image
 * or on its backdrop go to the caller's listener. The two-argument constructor uses the
 * dim_screen_dialog style, fills the screen and ignores the back key. The tagged constructor uses
 * the default theme, starts with a default avatar, stores the tag on the image view for the
 * listener to read and gives the window a transparent background. setImage and loadImage replace
 * the picture afterwards.
 */
package com.melnofen.android.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.melnofen.android.R;
import com.melnofen.android.widget.RoundImageView;
import com.bumptech.glide.Glide;

public class ImageDialog extends Dialog
{
    private Context context;
    private View.OnClickListener listener;
    private View contentView;
    private RoundImageView avatarView;
    private ImageView backgroundView;

    public ImageDialog(@NonNull Context context, View.OnClickListener listener) {
        super(context, R.style.dim_screen_dialog);
        this.context = context;
        this.listener = listener;
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_full_screen_image, null, false);
        avatarView = contentView.findViewById(R.id.big_avatar);
        backgroundView = contentView.findViewById(R.id.big_avatar_bkg);
        avatarView.setOnClickListener(listener);
        backgroundView.setOnClickListener(listener);
        // Setting the listeners before setContentView is fine, because the views already belong to
        // the inflated contentView.
        setContentView(contentView);
        setCancelable(false);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
    }

    /**
     * This variant has no setCancelable call, so it keeps Dialog's default and the back key can
     * close it.
     */
    public ImageDialog(@NonNull Context context, View.OnClickListener listener, String tag) {
        super(context);
        this.context = context;
        this.listener = listener;
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_full_screen_image, null, false);
        avatarView = contentView.findViewById(R.id.big_avatar);
        backgroundView = contentView.findViewById(R.id.big_avatar_bkg);
        avatarView.setImageResource(R.mipmap.avatar_default_man);
        avatarView.setTag(tag);
        avatarView.setOnClickListener(listener);
        backgroundView.setOnClickListener(listener);
        setContentView(contentView);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    public void setImage(Drawable drawable)
    {
        avatarView.setImageDrawable(drawable);
    }

    public void loadImage(String url)
    {
        // asGif makes Glide decode the URL as an animated GIF. The request is bound to context's
        // lifecycle and draws into the avatar view.
        Glide.with(context).asGif().load(url).into(avatarView);
    }
}
