/*
 * Horizontal scroll view that reports its scroll position to a listener while the user drags and
 * during the fling after the finger lifts. It also reports the final position once the position
 * stops changing. Checks run on a Handler that the caller must supply with setHandler; without
 * one, only the drag reports happen. Each check compares getScrollX with its value from the
 * previous check and posts itself again every 50 ms until the two match.
 */
package com.melnofen.android.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

public class CustomHorizontalScrollView extends HorizontalScrollView {

    private ScrollStateListener listener;
    private Handler handler;
    private int lastScrollX = -9999999;  // Initial value to ensure first movement is caught
    private int delay = 50;  // 50ms delay to determine if the scroll has stopped

    public CustomHorizontalScrollView(Context context) {
        super(context);
    }

    public CustomHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Lets the caller start polling without a touch event, for example after scrolling the view
     * from code. The first check runs after one delay.
     */
    public void startScrollCheck() {
        // Start the scroll check
        if (handler != null) {
            handler.postDelayed(scrollCheckRunnable, delay);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            // On finger lift the check runs right away. For example, if scrollX is 300 and
            // lastScrollX is 280, the check reports 300 and polls again 50 ms later. If scrollX is
            // still 300 then, it reports that value as the stop.
            case MotionEvent.ACTION_UP:
                // Post a message to check the scrolling has stopped
                if (handler != null) {
                    handler.post(scrollCheckRunnable);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (listener != null) {
                    listener.onScrollStateChanged(getScrollX());
                }
                if (handler != null) {
                    // Cancels pending checks while the finger is moving, so they cannot report a
                    // stop while the drag is still going on.
                    handler.removeCallbacks(scrollCheckRunnable);
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    private Runnable scrollCheckRunnable = new Runnable() {
        @Override
        public void run() {
            // lastScrollX is never reset between gestures. If a new lift happens at the same
            // position as the previous stop, the very first check reports a stop.
            if (getScrollX() == lastScrollX) {
                // Scrolling has stopped
                if (listener != null) {
                    listener.onScrollStateChanged(getScrollX());
                }

                if (handler != null) {
                    handler.removeCallbacks(this);
                }
            } else {
                // Scrolling is still happening
                if (listener != null) {
                    listener.onScrollStateChanged(getScrollX());
                }
                lastScrollX = getScrollX();

                if (handler != null) {
                    handler.postDelayed(this, delay);
                }
            }
        }
    };

    public interface ScrollStateListener {
        void onScrollStateChanged(int scrollX);
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void setOnScrollStateChangedListener(ScrollStateListener listener) {
        this.listener = listener;
    }
}
