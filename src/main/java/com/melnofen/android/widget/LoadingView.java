/*
 * Spinner view that draws a 270-degree ring arc and turns it by rotating the canvas. The view is
 * its own Runnable. When it is attached and the ring_spinning attribute (default true) allows it,
 * run is posted every 15 ms; each run advances the angle, invalidates and reposts, and detaching
 * removes the callback. onSizeChanged derives the radius and clears bounds, which onDraw rebuilds.
 * Stroke width and colour come from styled attributes and feed one shared Paint.
 */
package com.melnofen.android.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.melnofen.android.R;

public class LoadingView extends View implements Runnable {

	private float radius, strokeWidth;
	private RectF bounds;
	private int width, height;
	private boolean spinning;
	private int angle = 1;
	private Paint paint;
	private int ringColor;

	/**
	 * Adds 0.5 before truncating so the result rounds to the nearest pixel: 3 dp at density 1.5 is
	 * 4.5, which gives 5.
	 */
	public static int dpToPx(Context context, float value) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (value * scale + 0.5f);
	}

	public LoadingView(Context context) {
		this(context, null);
	}

	public LoadingView(Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public LoadingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initPaint(context, attrs, defStyleAttr);
	}

	/**
	 * Without an exact size the view asks for 100 px, shrunk to the limit under AT_MOST: a 60 px
	 * limit gives 60.
	 */
	private int measureSize(int spec) {
		int result;
		int specMode = MeasureSpec.getMode(spec);
		int specSize = MeasureSpec.getSize(spec);

		if (specMode == MeasureSpec.EXACTLY) {
			//We were told how big to be
			result = specSize;
		} else if (specMode == MeasureSpec.AT_MOST) {
			//Default size
			result = 100;
			//Respect AT_MOST value if that was what is called for by measureSpec
			result = Math.min(result, specSize);
		} else {
			//Default size
			result = 100;
		}
		return result;
	}

	private void initPaint(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		readAttributes(context, attrs, defStyleAttr);
		paint = new Paint();
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(ringColor);
		paint.setStrokeWidth(strokeWidth);
		paint.setAntiAlias(true);
	}

	private void readAttributes(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RingLoadingView, defStyleAttr, 0);
		// The stroke defaults to 2 dp, the colour to white, and spinning to on.
		strokeWidth = ta.getDimensionPixelSize(R.styleable.RingLoadingView_ring_thickness, dpToPx(context, 2));
		spinning = ta.getBoolean(R.styleable.RingLoadingView_ring_spinning, true);
		ringColor = ta.getColor(R.styleable.RingLoadingView_ring_color, Color.WHITE);
		ta.recycle();
	}

	private void startSpin() {
		postDelayed(this, 15);
	}

	private void stopSpin() {
		removeCallbacks(this);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (spinning) {
			startSpin();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		stopSpin();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Moves the origin to the centre so both the rotation and the zero-centred arc bounds turn
		// the ring around the middle.
		canvas.translate(width / 2, height / 2);
		canvas.rotate(angle, 0, 0);

		// bounds is built on the first draw after a size change, from the radius at that time.
		if (bounds == null) {
			bounds = new RectF(-radius, -radius, radius, radius);
		}
		// A sweep of 270 degrees leaves a quarter gap, which is what makes the rotation visible.
		canvas.drawArc(bounds, 0, 270, false, paint);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		setMeasuredDimension(measureSize(widthMeasureSpec), measureSize(heightMeasureSpec));
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		width = w;
		height = h;
		// The ring radius is 80% of half the smaller side: 100×60 gives 30 × 0.8 = 24.
		radius = (float) Math.min(w, h) / 2 * 0.8f;
		bounds = null;
	}

	@Override
	public void run() {
		// The angle climbs by 10 from 1 up to 361, and the next tick subtracts 360 to bring it
		// back to 1.
		if (angle >= 360) {
			angle -= 360;
		} else {
			angle += 10;
		}
		invalidate();
		// Reposting from run keeps the loop going until stopSpin removes the callback.
		postDelayed(this, 15);
	}

	/**
	 * Only the paint changes here; the new colour appears on the next draw.
	 */
	public void setRingColor(int color) {
		ringColor = color;
		paint.setColor(color);
	}
}
