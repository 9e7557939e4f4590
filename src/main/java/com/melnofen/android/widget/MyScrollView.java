/*
 * A ScrollView that hands each new vertical scroll offset, in pixels, to one optional
 * IndexListener; the horizontal offset is never passed on.
 */
package com.melnofen.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.melnofen.android.listener.IndexListener;

/**
* 功能: 监听 ScrollView 滑动的位置 Y
*
*/
public class MyScrollView extends ScrollView {

	public MyScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyScrollView(Context context) {
		super(context);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		// Super runs first so the view's own scroll handling is finished before the listener sees
		// t; with no listener set the change is simply dropped.
		super.onScrollChanged(l, t, oldl, oldt);
		if (this.scrollYListener != null) {
			this.scrollYListener.onIndex(t);
		}
	}

	private IndexListener scrollYListener;

	/**
	 * Replaces any earlier listener; null turns reporting off.
	 */
	public void setOnScrollYListener(IndexListener listener) {
		this.scrollYListener = listener;
	}
}
