/*
 * Used when the listener already runs on the thread named main: 10 ms after being posted it sets
 * the drawable as the view's background, unless a later bind has replaced the view's listener tag.
 */
package com.melnofen.android.adapter;

import android.graphics.drawable.Drawable;

import com.melnofen.android.R;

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
        if (this.listener.holder.imageView.getTag(R.id.imageView) != this.listener) return;
        this.listener.holder.imageView.setBackground(this.drawable);
    }
}
