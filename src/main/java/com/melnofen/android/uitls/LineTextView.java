/*
 * Text view that draws its string itself, one character per fixed slot one eleventh of the view
 * width wide, instead of using TextView's own text. setText builds the paint, splits the string
 * into single characters and measures them. onDraw rereads the view size and places each
 * character. setText must run before measureText, since the paint is created there.
 */
package com.melnofen.android.uitls;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.melnofen.android.R;

public class LineTextView extends AppCompatTextView {
	private Context context;
	private int charCount;
	private int viewWidth, viewHeight;
	/**
	 * textSize is in dp and is converted to pixels when the paint is built.
	 */
	private int charWidth, charHeight, textSize = 16;
	private String text;
	private String[] chars;
	private Paint paint;

	public LineTextView(Context context) {
		super(context);
		this.context = context;
		updateSize();
	}

	public static int dpToPx(Context c, float dp) {
		final float scale = c.getResources().getDisplayMetrics().density;
		// Adding 0.5 rounds to the nearest pixel: 15 dp at density 1.5 is 22.5, which becomes 23.
		return (int) (dp * scale + 0.5f);
	}

	private void drawChars(Canvas canvas) {
		if (charCount == 0) {
			return;
		}
		int width = viewWidth / 11;
		// Baseline that centres the measured glyph height vertically: a 60 px view and a 20 px
		// height give 20 + 20 = 40.
		int baseh = (viewHeight - charHeight) / 2 + charHeight;
		for (int i = 0; i < charCount; i++) {
			if (i == charCount - 1) {
				// x centres a character as wide as "0" in slot i: with 40 px slots, i = 2 and
				// charWidth 10, this gives 80 + 20 - 5 = 95.
				canvas.drawText(chars[i], width * i + width / 2 - charWidth / 2, baseh, paint);
			} else if (i == 0 || i == charCount - 1) {

				canvas.drawText(chars[i], width * i + width / 2 - charWidth / 2, baseh, paint);
			} else {
				canvas.drawText(chars[i], width * i + width / 2 - charWidth / 2, baseh,
						paint);
			}
		}
	}

	private void updateSize() {
		this.setPadding(0,0,0,0);
		// Width and height are 0 until layout, which is why onDraw calls this again before
		// drawing.
		viewWidth = this.getWidth();
		viewHeight = this.getHeight();
	}

	public LineTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		updateSize();
	}

	public Rect measureText(String text) {
		Rect rect = new Rect();
		// Only the first character's bounds are measured, so charHeight comes from the first
		// letter of the text.
		paint.getTextBounds(text, 0, 1, rect);
		return rect;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		updateSize();
		drawChars(canvas);
	}

	public void setTestSize(int size) {
		this.textSize = size;
		if (this.text != null)
			setText(text);
	}

	/**
	 * Overloads TextView's setText for String arguments and never passes the text to TextView, so
	 * it appears only through drawChars. Empty or null input keeps the old text and chars but sets
	 * charCount to 0, which draws nothing.
	 */
	public void setText(String text) {
		if (!CommonUtils.isNullOrEmpty(text)) {
			paint = new Paint();
			paint.setColor(context.getResources().getColor(R.color.white_x99));
			paint.setTextSize(dpToPx(context, textSize));
			paint.setTypeface(Typeface.DEFAULT_BOLD);
			this.text = text;
			this.charCount = text.length();
			charWidth = this.measureText("0").width();
			charHeight = this.measureText(text).height();
			String[] ts = new String[this.charCount];
			for (int i = 0; i < this.charCount; i++) {
				ts[i] = text.substring(i, i + 1);
			}
			this.chars = ts;
			invalidate();
		}else{
			paint = new Paint();
			paint.setColor(context.getResources().getColor(R.color.white_x99));
			paint.setTextSize(dpToPx(context, textSize));
			paint.setTypeface(Typeface.DEFAULT_BOLD);
			this.charCount =0;
			invalidate();
		}
	}

}
