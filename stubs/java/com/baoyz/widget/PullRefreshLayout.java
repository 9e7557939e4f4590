// Stand-in for PullRefreshLayout (com.baoyz.widget.PullRefreshLayout): pull-to-refresh, done by androidx SwipeRefreshLayout.
package com.baoyz.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class PullRefreshLayout extends SwipeRefreshLayout {
    public static final int STYLE_MATERIAL = 0;
    public static final int STYLE_RING = 3;

    private int refreshStyle = STYLE_MATERIAL;

    public PullRefreshLayout(Context context) {
        super(context);
    }

    public PullRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Kept only: the spinner drawn is always SwipeRefreshLayout's own. */
    public void setRefreshStyle(int style) {
        refreshStyle = style;
    }

    /** How far, in pixels, the content is pulled before a release refreshes. */
    public int getFinalOffset() {
        return getProgressViewEndOffset();
    }

    public interface OnRefreshListener extends SwipeRefreshLayout.OnRefreshListener {
    }
}
