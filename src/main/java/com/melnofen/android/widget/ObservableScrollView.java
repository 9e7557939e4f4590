/*
 * A HorizontalScrollView that forwards every scroll change to one optional ScrollChangeListener,
 * passing itself as the source along with the new and old offsets.
 */
package com.melnofen.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

import com.melnofen.android.listener.ScrollChangeListener;

public class ObservableScrollView extends HorizontalScrollView {

	private ScrollChangeListener scrollListener = null;

	public ObservableScrollView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public ObservableScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ObservableScrollView(Context context) {
		super(context);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (scrollListener != null) {
			scrollListener.onScrollChanged(this, l, t, oldl, oldt);
		}
	}

	/**
	 * Replaces any earlier listener; null stops the callbacks.
	 */
	public void setOnScrollViewListener(ScrollChangeListener listener) {
		this.scrollListener = listener;
	}
}
