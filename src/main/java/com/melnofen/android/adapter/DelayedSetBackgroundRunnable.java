/*
 * Final step of the off-main-thread path: after FadeInRunnable's 10 ms delay, it sets the drawable
 * as background only if the view's tag still holds the same listener.
 */
package com.melnofen.android.adapter;

import com.melnofen.android.R;

class DelayedSetBackgroundRunnable implements Runnable {
    final FadeInRunnable fadeInRunnable;

    DelayedSetBackgroundRunnable(final FadeInRunnable fadeInRunnable) {
        this.fadeInRunnable = fadeInRunnable;
    }

    @Override
    public void run() {
        if (this.fadeInRunnable.listener.holder.imageView.getTag(R.id.imageView) != this.fadeInRunnable.listener) return;
        this.fadeInRunnable.listener.holder.imageView.setBackground(this.fadeInRunnable.drawable);
    }
}
