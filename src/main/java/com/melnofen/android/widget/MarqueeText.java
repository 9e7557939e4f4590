/*
 * Keeps marquee text scrolling by having the TextView always report itself as focused, whatever
 * the real focus is.
 */
package com.melnofen.android.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class MarqueeText extends AppCompatTextView {
	public MarqueeText(Context context) {
		super(context);
	}

	public MarqueeText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MarqueeText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * TextView runs a marquee only while focused or selected, so returning true here keeps it
	 * going.
	 */
	@Override
	public boolean isFocused() {
		return true;
	}
}
