/*
 * A ViewPager whose pages move vertically: the page transformer cancels the horizontal slide and
 * shifts each page by its height instead. Touch coordinates are swapped before interception, and
 * paging by touch stays off while swipeEnabled is false, which nothing in this class changes.
 */
package com.melnofen.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class VerticalViewPager extends ViewPager {

    public VerticalViewPager(Context context) {
        super(context);
        init();
    }

    public VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setPageTransformer( true, new VerticalPageTransformer() );
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    private class VerticalPageTransformer implements PageTransformer {

        @Override
        public void transformPage(View view, float position) {
            // Pages fully off screen are hidden. At position 0.5 on a page 1000 pixels high,
            // translationX of minus half the width cancels the pager's slide and translationY
            // moves it down 500.
            if (position < -1) {
                view.setAlpha(0);
            } else if (position <= 1) {
                view.setAlpha(1);
                view.setTranslationX(view.getWidth() * -position);
                view.setTranslationY(position * view.getHeight());
            } else {
                view.setAlpha(0);
            }
        }
    }

    /**
     * Swaps the X and Y coordinates of your touch event.
     */
    private MotionEvent swapAxes(MotionEvent event) {
        float width = getWidth();
        float height = getHeight();

        // Each axis is scaled to the other's range; in a 1080 by 1920 view, y = 960 becomes x =
        // 540.
        float swappedX = (event.getY() / height) * width;
        float swappedY = (event.getX() / width) * height;

        event.setLocation(swappedX, swappedY);

        return event;
    }

    private boolean swipeEnabled = false;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        swapAxes(ev);
        super.onInterceptTouchEvent(ev);
        boolean intercepted = this.swipeEnabled && super.onInterceptTouchEvent(ev);
        swapAxes(ev); // restore original coordinates for child views
        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return this.swipeEnabled && super.onTouchEvent(event);
    }
}
