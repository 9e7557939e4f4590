/*
 * Joins a list of text pieces into one TextView string and gives each piece its own click index,
 * colour, text size and style. Every pass finds a piece's range in the same way, then sets one
 * kind of span per piece. The clickable spans report the piece's list position through
 * OnSpanClickListener. The view is switched to LinkMovementMethod at the end, which lets the
 * clickable spans receive taps.
 */
package com.melnofen.android.uitls;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.widget.TextView;

import java.util.ArrayList;

public class SpannableTextUtil {
	/**
	 * colorList and styleList need at least one entry per piece, and sizeList one per colour
	 * entry, or get throws IndexOutOfBoundsException; sizes are in sp.
	 */
	public static void setClickableColoredText(Context context,
			TextView textView, ArrayList<String> promptSplited,
			ArrayList<Integer> colorList, ArrayList<Float> sizeList,
			ArrayList<Integer> styleList, OnSpanClickListener listener) {
		// set textview clickable
		int length = 0;
		int start, end = 0;

		StringBuffer builder = new StringBuffer();
		for (int i = 0; i < promptSplited.size(); i++) {
			builder.append(promptSplited.get(i));
		}

		SpannableString spanText = new SpannableString(builder.toString());
		for (int i = 0; i < promptSplited.size(); i++) {
			length = 0;
			if (i > 0) {
				// The offset is the summed length of the earlier pieces, which is exactly where
				// piece i starts, so indexOf from there returns that offset. For ["Read ",
				// "terms"], piece 1 spans 5 to 10.
				for (int j = i - 1; j >= 0; j--) {
					length += promptSplited.get(j).length();
				}
			}
			start = builder.toString().indexOf(promptSplited.get(i), length);
			end = start + promptSplited.get(i).length();
			ClickableSpan clickableSpan = new ClickableIndexSpan(listener, i);
			// EXCLUSIVE_EXCLUSIVE stops a span from growing over text inserted at its edges.
			spanText.setSpan(clickableSpan, start, end,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		// set textview colored
		ArrayList<ForegroundColorSpan> colorSpanList = new ArrayList<ForegroundColorSpan>();
		for (int i = 0; i < colorList.size(); i++) {
			colorSpanList.add(new ForegroundColorSpan(colorList.get(i)));
		}
		for (int i = 0; i < promptSplited.size(); i++) {
			length = 0;
			if (i > 0) {
				for (int j = i - 1; j >= 0; j--) {
					length += promptSplited.get(j).length();
				}
			}
			start = builder.toString().indexOf(promptSplited.get(i), length);
			end = start + promptSplited.get(i).length();
			spanText.setSpan(colorSpanList.get(i), start, end,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}

		ArrayList<AbsoluteSizeSpan> sizeSpanList = new ArrayList<AbsoluteSizeSpan>();
		for (int i = 0; i < colorList.size(); i++) {

			sizeSpanList.add(new AbsoluteSizeSpan(spToPx(context,
					sizeList.get(i))));
		}


		for (int i = 0; i < promptSplited.size(); i++) {
			length = 0;
			if (i > 0) {
				for (int j = i - 1; j >= 0; j--) {
					length += promptSplited.get(j).length();
				}
			}
			start = builder.toString().indexOf(promptSplited.get(i), length);
			end = start + promptSplited.get(i).length();
			spanText.setSpan(sizeSpanList.get(i), start, end,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}


		// set textview styled
		ArrayList<StyleSpan> styleSpanList = new ArrayList<StyleSpan>();
		for (int i = 0; i < styleList.size(); i++) {
			styleSpanList.add(new StyleSpan(styleList.get(i)));
		}
		for (int i = 0; i < promptSplited.size(); i++) {
			length = 0;
			if (i > 0) {
				for (int j = i - 1; j >= 0; j--) {
					length += promptSplited.get(j).length();
				}
			}
			start = builder.toString().indexOf(promptSplited.get(i), length);
			end = start + promptSplited.get(i).length();
			spanText.setSpan(styleSpanList.get(i), start, end,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}

		// A transparent highlight hides the colour that would otherwise be drawn over a tapped
		// span.
		textView.setHighlightColor(Color.TRANSPARENT);
		textView.setClickable(true);
		textView.setMovementMethod(LinkMovementMethod.getInstance());
		textView.setText(spanText);
	}

	public static int spToPx(Context c, float sp) {
		float scale = c.getResources().getDisplayMetrics().scaledDensity;
		// scaledDensity follows the user's font scale: 14 sp at 2.0 is 28.5, which truncates to
		// 28.
		return (int) (sp * scale + 0.5f);
	}


}
