/*
 * An edit field that shows its text as a row of boxes, one character per box. The constructor
 * reads sizes, spacing, length, corner radius and colors from styled attributes, requires a stroke
 * drawable and limits input length to the box count. onDraw lets the base class draw with
 * transparent text, then paints boxes, characters and a blinking cursor itself. A Timer flips the
 * cursor flag every 500 ms between attach and detach, and each text change is reported to the
 * listener as progress or completion.
 */
package com.melnofen.android.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.text.TextPaint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.melnofen.android.R;
import com.melnofen.android.uitls.CommonUtils;

import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

public class SquareCodeEdit extends AppCompatEditText {
    /**
     * Both the number of boxes drawn and the input length limit.
     */
    private int maxLength = 4;
    private int boxSpacing = 20;
    private final Rect textBounds = new Rect();
    private int boxHeight;
    private int boxWidth;
    private int strokeColor;
    private Drawable strokeDrawable;
    private int cornerRadius;
    private Timer blinkTimer;
    private TimerTask blinkTask;
    private Paint cursorPaint;
    private boolean cursorVisible;
    private int textColor;
    private OnTextFinishListener onTextFinishListener;

    /**
     * Returning false means no cut, copy or paste action runs; with setLongClickable(false) the
     * text menu can't act on the field.
     */
    @Override
    public boolean onTextContextMenuItem(int id) {
        return false;
    }

    public SquareCodeEdit(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Only attributes set in the XML are visited, so the rest keep their initial values: 20
        // for spacing, 4 for length and 0 for height, width, radius and stroke color, which as an
        // ARGB int is fully transparent and is also the cursor color.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CodeEditText);
        int count = typedArray.getIndexCount();
        // attribute indices within the CodeEditText styleable
        for (int i = 0; i < count; i++) {
            int attr = typedArray.getIndex(i);
            if (attr == R.styleable.CodeEditText_code3BoxHeight) {
                boxHeight = (int) typedArray.getDimension(attr, 60);
            } else if (attr == R.styleable.CodeEditText_code6BoxWidth) {
                boxWidth = (int) typedArray.getDimension(attr, 60);
            } else if (attr == R.styleable.CodeEditText_code5BoxSpacing) {
                boxSpacing = (int) typedArray.getDimension(attr, 20);
            } else if (attr == R.styleable.CodeEditText_code2StrokeDrawable) {
                strokeDrawable = typedArray.getDrawable(attr);
            } else if (attr == R.styleable.CodeEditText_code4MaxLength) {
                maxLength = typedArray.getInteger(attr, 4);
            } else if (attr == R.styleable.CodeEditText_code1CornerRadius) {
                cornerRadius = (int) typedArray.getDimension(attr, 36);
            } else if (attr == R.styleable.CodeEditText_code0StrokeColor) {
                strokeColor = typedArray.getColor(attr, Color.parseColor("#393A46"));
            }

        }
        typedArray.recycle();
        // Throws NullPointerException when the layout supplies no stroke drawable, since every
        // draw pass uses it.
        Objects.requireNonNull(strokeDrawable, "stroke drawable not allowed to be null!");

        // Builds the task and timer only; scheduling waits until the view is attached.
        initTimer();
        cursorPaint = new Paint();
        cursorPaint.setColor(strokeColor);
        cursorPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        cursorPaint.setStrokeWidth(CommonUtils.dpToPx(getContext(),2.0F));
        cursorPaint.setAntiAlias(true);

        setMaxLength(maxLength);
        setLongClickable(false);
        setBackgroundColor(Color.TRANSPARENT);
        setCursorVisible(false);
    }



    private void drawCursor(Canvas canvas) {
        // the flag flips every blink period; the cursor is drawn only while it is false
        if (cursorVisible) {
            return;
        }
        canvas.save();
        int x = 0;
        int editableLength = getEditableText().length();
        // With boxWidth 60, spacing 20 and two characters, x = 80 * 2 + 30 - textBounds.centerX();
        // textBounds then holds the last character's glyph bounds, set in drawDigits, which onDraw
        // calls first.
        if (editableLength < maxLength) {
            if (editableLength == 0) {
                x = boxWidth / 2;
            } else {
                x = (boxWidth + boxSpacing) * editableLength + boxWidth / 2 - textBounds.centerX();
            }
        } else if (editableLength == maxLength) {
            // When every box is full, the cursor moves past the last character by that character's
            // measured width.
            String endStr = String.valueOf(getEditableText().charAt(editableLength - 1));
            float endStrWidth = getPaint().measureText(endStr);
            x = (boxWidth + boxSpacing) * (editableLength - 1) + boxWidth / 2 - textBounds.centerX() + (int) endStrWidth;
        }
        int y = 0;
        // The line covers the middle half of a box; with boxHeight 60 it runs from y 15 to y 45.
        canvas.drawLine(x, y + (int) (boxHeight / 4f), x, boxHeight - (int) (boxHeight / 4f), cursorPaint);
        canvas.restore();
    }

    /**
     * Draws maxLength boxes in the enabled state, shifting right by boxWidth + boxSpacing each
     * time, then draws one focused box at the index of the next character. With boxWidth 60,
     * spacing 20 and one character typed, that box spans 80 to 140.
     */
    private void drawBoxes(Canvas canvas) {
        textBounds.left = 0;
        textBounds.top = 0;
        textBounds.right = boxWidth;
        textBounds.bottom = boxHeight;
        int beforeLevel = canvas.getSaveCount();
        canvas.save();

        for (int i = 0; i < maxLength; i++) {
            strokeDrawable.setBounds(textBounds);
            strokeDrawable.setState(new int[]{android.R.attr.state_enabled});
            strokeDrawable.draw(canvas);
            canvas.translate(textBounds.right + boxSpacing, 0);
            canvas.save();
        }
        // Undoes every translate and save from the loop, so the focused box is placed in unshifted
        // coordinates.
        canvas.restoreToCount(beforeLevel);
        canvas.translate(0, 0);
        // highlight the box that receives the next character
        int index = Math.max(0, getEditableText().length());
        textBounds.left = boxWidth * index + boxSpacing * index;
        textBounds.right = textBounds.left + boxWidth;
        strokeDrawable.setState(new int[]{android.R.attr.state_focused});
        strokeDrawable.setBounds(textBounds);
        strokeDrawable.draw(canvas);
    }

    private void drawDigits(Canvas canvas) {
        int binLevel = canvas.getSaveCount();
        canvas.translate(0, 0);
        int length = getEditableText().length();
        for (int i = 0; i < length; i++) {
            String oneStr = String.valueOf(getEditableText().charAt(i));
            TextPaint paint = getPaint();
            paint.setColor(textColor);
            paint.getTextBounds(oneStr, 0, 1, textBounds);
            // Centers each glyph in its box: for i = 1, boxWidth 60 and spacing 20 that is 110 -
            // centerX, and the baseline sits half a glyph height below the canvas middle.
            float baseX = boxWidth / 2 + (boxWidth + boxSpacing) * i - textBounds.centerX();
            float baseY = canvas.getHeight() / 2 + textBounds.height() / 2;
            canvas.drawText(oneStr, baseX, baseY, paint);
        }
        canvas.restoreToCount(binLevel);
    }

    private void initTimer() {
        // Runs on the Timer's own thread, so it redraws through postInvalidate.
        blinkTask = new TimerTask() {
            @Override
            public void run() {
                cursorVisible = !cursorVisible;
                postInvalidate();
            }
        };
        blinkTimer = new Timer();
    }

    private void setMaxLength(int maxLength) {
        if (maxLength >= 0) {
            setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        } else {
            setFilters(new InputFilter[]{});
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // After a detach the timer is null, and initTimer makes a new timer and task, because a
        // cancelled Timer can't schedule again.
        if (blinkTimer == null) {
            initTimer();
        }
        blinkTimer.scheduleAtFixedRate(blinkTask, 0, 500L);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        blinkTimer.cancel();
        blinkTimer = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // let the base class draw with transparent text, then draw the boxes and characters ourselves
        textColor = getCurrentTextColor();
        setTextColor(Color.TRANSPARENT);
        super.onDraw(canvas);
        setTextColor(textColor);
        // Boxes first, characters over them, cursor on top.
        drawBoxes(canvas);
        drawDigits(canvas);
        drawCursor(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int mWidth = getMeasuredWidth();
        int mHeight = getMeasuredHeight();
        int wMode = MeasureSpec.getMode(widthMeasureSpec);
        int hMode = MeasureSpec.getMode(heightMeasureSpec);
        if (mHeight < boxHeight) {
            mHeight = boxHeight;
        }
        // Width to fit every box with gaps only between them: 4 boxes of 60 with spacing 20 need 4
        // * 60 + 3 * 20 = 300.
        int defaultW = boxWidth * maxLength + boxSpacing * (maxLength - 1);
        if (mWidth < defaultW) {
            mWidth = defaultW;
        }
        setMeasuredDimension(MeasureSpec.makeMeasureSpec(mWidth, wMode), MeasureSpec.makeMeasureSpec(mHeight, hMode));
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int before, int count) {
        super.onTextChanged(text, start, before, count);
        final int length = getEditableText().length();
        // Filling the last box reports the whole text through onComplete; any other length,
        // including 0 after deleting everything, goes to onInput.
        if (length == maxLength) {
            if (onTextFinishListener != null) {
                onTextFinishListener.onComplete(getEditableText().toString(), maxLength);
            }
        } else {
            if (onTextFinishListener != null) {
                onTextFinishListener.onInput(length);
            }
        }
    }

    public void setOnTextFinishListener(OnTextFinishListener onTextFinishListener) {
        this.onTextFinishListener = onTextFinishListener;
    }


    public void setmStrokeDrawable(Drawable strokeDrawable) {
        this.strokeDrawable = strokeDrawable;
    }
    public interface OnTextFinishListener {
        void onComplete(CharSequence text, final int length);

        void onInput(final int length);
    }
}
