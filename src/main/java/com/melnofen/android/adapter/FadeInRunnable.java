/*
 * Run on the UI thread through runOnUiThread, it checks the holder, view and drawable for null,
 * makes the drawable fully opaque (alpha 255), then posts DelayedSetBackgroundRunnable 10 ms
 * later.
 */
package com.melnofen.android.adapter;

import android.graphics.drawable.Drawable;
import android.os.Handler;

class FadeInRunnable implements Runnable
{
    final BannerImageListener listener;
    final Drawable drawable;

    FadeInRunnable(final BannerImageListener listener, final Drawable drawable) {
        this.listener = listener;
        this.drawable = drawable;
    }

    @Override
    public void run() {
        if (this.listener.holder != null) {
            if (this.listener.holder.imageView != null) {
                if (this.drawable != null) {
                    // Created on the UI thread, so this Handler posts to the main looper.
                    final Handler handler = new Handler();
                    this.drawable.setAlpha(255);
                    handler.postDelayed(new DelayedSetBackgroundRunnable(this), 10);
                }
            }
        }
    }
}
