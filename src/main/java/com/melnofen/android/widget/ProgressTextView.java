/*
 * Draws a rounded progress bar behind a text view's text. The bar is a full-width background, then
 * a filled part whose width is the measured width times widthScale, with the text drawn on top.
 * setWidthScale changes that fraction and redraws.
 */
package com.melnofen.android.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.melnofen.android.MyApp;
import com.melnofen.android.R;
import com.melnofen.android.uitls.CommonUtils;

public class ProgressTextView extends AppCompatTextView {
    /**
     * Fraction of the width that is filled, 0.5 until set. For example, a 200 px view with 0.25
     * fills 50 px.
     */
    float widthScale = 0.5f;
    Paint backgroundPaint;
    Paint progressPaint;

    public ProgressTextView(Context context) {
        super(context);
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        // Both bars use the measured size and a 3 dp corner radius. The text is drawn last so it
        // sits above them.
        canvas.drawRoundRect(new RectF(0, 0, this.getMeasuredWidth(), this.getMeasuredHeight()), CommonUtils.dpToPx(MyApp.appInstance, 3), CommonUtils.dpToPx(MyApp.appInstance, 3), backgroundPaint);
        canvas.drawRoundRect(new RectF(0, 0, (int) (this.getMeasuredWidth() * widthScale), this.getMeasuredHeight()), CommonUtils.dpToPx(MyApp.appInstance, 3), CommonUtils.dpToPx(MyApp.appInstance, 3), progressPaint);
        super.onDraw(canvas);
    }

    public void setWidthScale(float widthScale) {
        this.widthScale = widthScale;
        invalidate();
    }

    /**
     * Only this constructor, the one used when inflating from layout XML, creates the two paints.
     */
    public ProgressTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        backgroundPaint = new Paint();
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setDither(true);
        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setColor(getResources().getColor(R.color.color_373946));

        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setDither(true);
        progressPaint.setStyle(Paint.Style.FILL);
        progressPaint.setColor(getResources().getColor(R.color.color_FFC108));
    }

    public ProgressTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
