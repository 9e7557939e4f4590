package com.melnofen.android.adapter;

import android.graphics.drawable.Drawable;

class SetBackgroundRunnable implements Runnable
{
    final BannerImageListener listener;
    final Drawable drawable;

    SetBackgroundRunnable(final BannerImageListener listener, final Drawable drawable) {
        this.listener = listener;
        this.drawable = drawable;
    }

    @Override
    public void run() {
        // No null checks here, because BannerImageListener checks the holder, image view and
        // drawable before posting this.
        this.listener.holder.imageView.setBackground(this.drawable);
    }
}
