/*
 * Draws a pull-to-refresh indicator: a round-capped arc inside a square centred at the top of the
 * bounds and sized from the refresh layout's final offset. While the user pulls, setSweepFactor
 * grows the arc toward 340 degrees and blends the first two colors. After start(), each draw()
 * advances a 200-frame cycle that spins the arc and fades between consecutive colors, then
 * invalidates itself to request the next frame until stop(). setColors must run before
 * setSweepFactor or start, and onBoundsChange before draw, because colors and arcBounds start out
 * null.
 */
package com.melnofen.android.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.util.TypedValue;

import com.baoyz.widget.PullRefreshLayout;

public class CircleProgressDrawable extends PullRefreshDrawable {

    /**
     * The cycle is 200 frames with 50 per color, so updateArcColor reads colors[0] through
     * colors[3] and colors needs at least four entries.
     */
    private static final int ANIM_FRAME_MAX = 200;

    private Paint paint;
    private Handler handler = new Handler();
    private int[] colors;

    private int offsetHeight;
    private int offsetWidth;
    private Path path;
    private RectF arcBounds;
    private float sweepFactor;
    private float rotationAngle;
    private int animFrame;

    private boolean running;

    CircleProgressDrawable(Context context, PullRefreshLayout pullRefreshLayout) {
        super(context, pullRefreshLayout);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(dpToPx(3));
        paint.setStrokeCap(Paint.Cap.ROUND);
        path = new Path();
    }
    private int dpToPx(int dp) {
        Resources r = getContext().getResources();
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics());
        return (int) px;
    }
    private void drawArc(Canvas canvas) {
        path.reset();
        // Angle 270 is the top of the oval, and the arc runs clockwise for sweepFactor degrees;
        // forceMoveTo true starts a fresh contour, so no line is drawn from a previous point.
        path.arcTo(arcBounds, 270, sweepFactor, true);
        canvas.drawPath(path, paint);
    }

    // Each color occupies 50 frames; the arc spins once per color segment
    private void updateArcColor(int frameIndex) {
        // Frame 200 is folded back to 0 so colorIdx stays within 0..3. For example, frame 75 gives
        // colorIdx 1 and fraction 0.5, a color halfway from colors[1] to colors[2], and a rotation
        // of 180 degrees.
        int frame = frameIndex == ANIM_FRAME_MAX ? 0 : frameIndex;
        int colorIdx = frame / 50;
        float fraction = frameIndex % 50 / 50.0F;
        int startColor = colors[colorIdx];
        // The modulo wraps the last segment back to colors[0], so the blend is continuous across
        // the end of the cycle.
        int endColor = colors[(colorIdx + 1) % colors.length];
        paint.setColor(interpolateColor(fraction, startColor, endColor));
        rotationAngle = fraction * 360;
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.save();
        canvas.rotate(rotationAngle, arcBounds.centerX(), arcBounds.centerY());
        drawArc(canvas);
        canvas.restore();
        if (running) {
            // animFrame counts 50, 51, ... up to 200 and then jumps to 0, so one full pass through
            // every color takes about 200 draw calls.
            int nextFrame = animFrame >= ANIM_FRAME_MAX ? 0 : animFrame + 1;
            animFrame = nextFrame;
            updateArcColor(nextFrame);
            // Calling invalidateSelf from draw keeps the animation running frame by frame; once
            // stop clears running, no further frame is requested.
            invalidateSelf();
        }
    }

    public void applyAlpha(int alpha) {
        invalidateSelf();
    }

    public void setColors(int[] colors) {
        this.colors = colors;
    }

    public void setSweepFactor(float f) {
        paint.setColor(interpolateColor(f, colors[0], colors[1]));
        // For example, f = 0.5 gives a 170-degree arc and a color halfway from colors[0] to
        // colors[1]; even at f = 1 the arc stays 20 degrees short of a full circle.
        sweepFactor = 340 * f;
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        // The arc box is a square whose side equals the final pull offset, centred horizontally at
        // the top of the bounds, then shrunk by 15 dp on every side.
        offsetHeight = offsetWidth = getRefreshLayout().getFinalOffset();
        arcBounds = new RectF(bounds.width() / 2 - offsetWidth / 2, bounds.top, bounds.width() / 2 + offsetWidth / 2, bounds.top + offsetHeight);
        arcBounds.inset(dpToPx(15), dpToPx(15));
    }

    @Override
    public void start() {
        // Starting at frame 50 begins the spin on the second color rather than the first.
        animFrame = 50;
        running = true;
        invalidateSelf();
    }

    @Override
    public void stop() {
        running = false;
        // The rotation is reset so the next pull draws the arc from the top again; nothing is
        // invalidated here, so the change appears on the next redraw.
        rotationAngle = 0f;
    }

    /**
     * Blends each ARGB channel linearly and truncates toward zero; for example, a channel going
     * from 0 to 255 at p = 0.5 gives 0 + (int) 127.5 = 127.
     */
    private int interpolateColor(float p, int a, int b) {
        int aA = ((a >> 24) & 0xff);
        int aR = ((a >> 16) & 0xff);
        int aG = ((a >> 8) & 0xff);
        int aB = (a & 0xff);
        int bA = ((b >> 24) & 0xff);
        int bR = ((b >> 16) & 0xff);
        int bG = ((b >> 8) & 0xff);
        int bB = (b & 0xff);
        return (aA + (int) ((bA - aA) * p)) << 24 | (aR + (int) ((bR - aR) * p)) << 16 | (aG + (int) ((bG - aG) * p)) << 8 | (aB + (int) ((bB - aB) * p));
    }

}
