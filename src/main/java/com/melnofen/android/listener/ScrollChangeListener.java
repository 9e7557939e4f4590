/*
 * Callback receiving an ObservableScrollView's new and previous scroll offsets.
 */
package com.melnofen.android.listener;

import com.melnofen.android.widget.ObservableScrollView;

public interface ScrollChangeListener {
    void onScrollChanged(ObservableScrollView view, int x, int y, int oldX, int oldY);
}
