package com.melnofen.android.adapter;

class DelayedSetBackgroundRunnable implements Runnable {
    final FadeInRunnable fadeInRunnable;

    DelayedSetBackgroundRunnable(final FadeInRunnable fadeInRunnable) {
        this.fadeInRunnable = fadeInRunnable;
    }

    @Override
    public void run() {
        // No null checks, because FadeInRunnable verified the holder, view and drawable before
        // posting this.
        this.fadeInRunnable.listener.holder.imageView.setBackground(this.fadeInRunnable.drawable);
    }
}
