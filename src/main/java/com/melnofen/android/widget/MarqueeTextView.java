/*
 * Keeps marquee text scrolling permanently: the view always claims focus and selection, and
 * focus-loss events from the view or its window never reach TextView, so the marquee is not
 * stopped.
 */
package com.melnofen.android.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

public class MarqueeTextView extends AppCompatTextView {
    public MarqueeTextView(@NonNull Context context) {
        super(context);
    }

    /**
     * 让textView一直有焦点，让文字保持行动的状态
     */
    @Override
    public boolean isFocused() {
        return true;
    }

    /**
     * 返回true代表选中，
     */
    @Override
    public boolean isSelected() {
        return true;
    }

    /**
     * 被system调用，在焦点变化的具体操作
     */
    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        // Only gained focus is passed to TextView; losing focus is ignored so the marquee keeps
        // running.
        if (focused) {
            super.onFocusChanged(focused, direction, previouslyFocusedRect);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        // Losing window focus is likewise dropped, so the marquee does not pause when a dialog
        // covers the window.
        if (hasWindowFocus) {
            super.onWindowFocusChanged(hasWindowFocus);
        }
    }

    public MarqueeTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MarqueeTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
