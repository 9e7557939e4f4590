/*
 * Builds a non-cancelable, full-screen dialog with a transparent background in which both image
 * views send their clicks to one caller-supplied listener. When an image path is given, Glide
 * loads it asynchronously with 5dp rounded corners and puts the result into the avatar view once
 * it is ready. A path that does not start with "http" is first prefixed with ApiConfig.webHostUrl.
 * The image view is never loaded here and keeps whatever the layout gives it.
 */
package com.melnofen.android.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melnofen.android.MyApp;
import com.melnofen.android.R;
import com.melnofen.android.api.ApiConfig;
import com.melnofen.android.uitls.CommonUtils;
import com.melnofen.android.widget.RoundImageView;

public class AvatarDialog extends Dialog {

    private RoundImageView avatarView;
    private ImageView imageView;
    private Context context;
    private View.OnClickListener listener;
    private View contentView;

    public AvatarDialog(@NonNull Context context, View.OnClickListener listener, String dialogImage) {
        super(context, R.style.DialogFragmentTheme);
        this.context = context;
        this.listener = listener;
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_choice_avatar, null, false);
        avatarView = contentView.findViewById(R.id.avatar_view);
        imageView = contentView.findViewById(R.id.image_view);
        // Both views share the listener, so the listener has to tell them apart, for example by
        // view id.
        avatarView.setOnClickListener(listener);
        imageView.setOnClickListener(listener);
        setContentView(contentView);
        if (!CommonUtils.isNullOrEmpty(dialogImage)) {
            // "https" also passes this check because it starts with "http". A relative path such
            // as "img/a.png" becomes ApiConfig.webHostUrl + "img/a.png", with no separator added.
            if (!dialogImage.startsWith("http")) {
                // The target only sets the drawable when the load succeeds; if it fails, the
                // avatar view keeps its layout image.
                com.bumptech.glide.Glide.with(context).load(ApiConfig.webHostUrl + dialogImage).apply(com.bumptech.glide.request.RequestOptions.bitmapTransform(new com.bumptech.glide.load.resource.bitmap.RoundedCorners(CommonUtils.dpToPx(MyApp.appInstance, 5.0F)))).into(new com.bumptech.glide.request.target.SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable com.bumptech.glide.request.transition.Transition<? super Drawable> transition) {
                        avatarView.setImageDrawable(resource);
                    }
                });
            } else {
                com.bumptech.glide.Glide.with(context).load(dialogImage).apply(com.bumptech.glide.request.RequestOptions.bitmapTransform(new com.bumptech.glide.load.resource.bitmap.RoundedCorners(CommonUtils.dpToPx(MyApp.appInstance, 5.0F)))).into(new com.bumptech.glide.request.target.SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable com.bumptech.glide.request.transition.Transition<? super Drawable> transition) {
                        avatarView.setImageDrawable(resource);
                    }
                });

            }
        }

        // Back presses and outside touches do not close it, so the caller's listener must dismiss
        // it.
        setCancelable(false);
        if (getWindow() != null) {
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }

    }

}
