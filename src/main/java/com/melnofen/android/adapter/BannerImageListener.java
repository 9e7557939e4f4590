/*
 * Glide listener for the older banner path that sets a loaded drawable as the holder's image view
 * background. The work always runs on the thread named "main": when called from elsewhere it is
 * posted through the activity. Both callbacks return false, so Glide continues its own handling.
 */
package com.melnofen.android.adapter;

import android.graphics.drawable.Drawable;
import android.os.Handler;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

class BannerImageListener implements RequestListener<Drawable> {

    final CasinoBannerImagesAdapter adapter;
    final CasinoBannerImagesAdapter.BannerViewHolder holder;

    BannerImageListener(final CasinoBannerImagesAdapter adapter, final CasinoBannerImagesAdapter.BannerViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public boolean onResourceReady(final Drawable resource, final Object model, final Target<Drawable> target, final DataSource dataSource, final boolean isFirstResource) {
        // The thread is judged by its name alone; on any other thread, FadeInRunnable repeats the
        // null checks and the delayed post on the UI thread.
        final boolean isUiThread = Thread.currentThread().getName().equals("main");

        if (!isUiThread) {
            this.adapter.activity.runOnUiThread(new FadeInRunnable(this, resource));
        } else if (this.holder != null && this.holder.imageView != null && resource != null) {
            resource.setAlpha(255);
            new Handler().postDelayed(new SetBackgroundRunnable(this, resource), 10);
        }

        return false;
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, final Object model, final Target<Drawable> target, final boolean isFirstResource) {
        return false;
    }
}
