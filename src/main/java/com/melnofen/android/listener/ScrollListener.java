/*
 * Callback mirroring AbsListView scrolling: state changes, plus first, visible and total item
 * counts.
 */
package com.melnofen.android.listener;

import android.widget.AbsListView;

public interface ScrollListener {
    void onScrollStateChanged(AbsListView view, int scrollState);

    void onScroll(AbsListView view, int first, int visible, int all);
}
