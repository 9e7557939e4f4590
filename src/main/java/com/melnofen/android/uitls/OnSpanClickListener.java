/*
 * Callback that receives the position of the tapped piece of text.
 */
package com.melnofen.android.uitls;

public interface OnSpanClickListener {
	public void onSpanClick(int index);
}
