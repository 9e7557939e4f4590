/*
 * Span that tells its listener the position of the tapped piece of text, and draws that piece
 * white with no underline.
 */
package com.melnofen.android.uitls;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

class ClickableIndexSpan extends ClickableSpan implements View.OnClickListener {
	private final OnSpanClickListener listener;
	/**
	 * Fixed at construction and passed back to the listener on every tap.
	 */
	private int index;

	public ClickableIndexSpan(OnSpanClickListener listener, int index) {
		this.listener = listener;
		this.index = index;
	}

	@Override
	public void onClick(View widget) {
		listener.onSpanClick(index);
	}

	@Override
	public void updateDrawState(TextPaint ds) { // override updateDrawState
		super.updateDrawState(ds);
		ds.setColor(Color.WHITE);
		ds.setUnderlineText(false);
	}
}
