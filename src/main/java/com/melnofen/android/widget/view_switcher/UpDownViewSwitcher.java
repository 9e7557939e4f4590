package com.melnofen.android.widget.view_switcher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ViewSwitcher;

/**
 * Shows one page of a layout and every few seconds slides the next page up in its place. The
 * listener fills each page before it shows, with a running page index.
 */
public class UpDownViewSwitcher extends ViewSwitcher {

    public interface OnSwitchNextViewListener {
        void onSwitchNextView(View view, int index);
    }

    private static final long SWITCH_INTERVAL = 3000;

    private OnSwitchNextViewListener listener;
    private int index;
    private final Runnable switchRunnable = new Runnable() {
        @Override
        public void run() {
            index++;
            if (listener != null) {
                listener.onSwitchNextView(getNextView(), index);
            }
            showNext();
            postDelayed(this, SWITCH_INTERVAL);
        }
    };

    public UpDownViewSwitcher(Context context) {
        this(context, null);
    }

    public UpDownViewSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInAnimation(slide(1f, 0f));
        setOutAnimation(slide(0f, -1f));
    }

    private static Animation slide(float fromY, float toY) {
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(300);
        return animation;
    }

    public void setSwitcheNextViewListener(OnSwitchNextViewListener listener) {
        this.listener = listener;
    }

    /** Builds the two pages from the layout and starts switching from page 0. */
    public void setContentLayout(final int layoutId) {
        removeCallbacks(switchRunnable);
        removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        addView(inflater.inflate(layoutId, this, false));
        addView(inflater.inflate(layoutId, this, false));
        index = 0;
        setDisplayedChild(0);
        if (listener != null) {
            listener.onSwitchNextView(getCurrentView(), index);
        }
        postDelayed(switchRunnable, SWITCH_INTERVAL);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(switchRunnable);
        super.onDetachedFromWindow();
    }
}
