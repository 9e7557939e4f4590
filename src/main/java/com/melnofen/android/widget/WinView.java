/*
 * A view that spins a bitmap pattern continuously. It posts itself as a Runnable: attach posts the
 * first step, each run lowers the angle, redraws and posts the next step 30 ms later, and detach
 * removes the pending callback.
 */
package com.melnofen.android.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.melnofen.android.R;

public class WinView extends View implements Runnable{
    private int width;
    private int height;
    private float radius;
    /**
     * Degrees, changed only by run(); negative values turn the canvas counterclockwise.
     */
    private int rotation = 0;
    private Bitmap bitmap;
    private Paint paint;

    public WinView(Context context) {
        super(context);
        bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_wincount);
        paint = new Paint();
    }

    public WinView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_wincount);
        paint = new Paint();

    }

    public WinView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_wincount);
        paint = new Paint();
    }

    private void startSpin() {
        postDelayed(this,15);
    }

    private void stopSpin() {
        removeCallbacks(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startSpin();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopSpin();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // draw the bitmap four times, rotated by quarter turns around the view center
        canvas.translate(width/2,height/2);
        // The origin is now the view center, so each copy below, scaled 2x and turned a further
        // quarter turn, fans out from that point.
        canvas.rotate(rotation,0,0);
        Matrix matrix1 = new Matrix();
        matrix1.setScale(2, 2);
        canvas.drawBitmap(bitmap,matrix1,paint);
        matrix1.setRotate(90);
        matrix1.preScale(2,2);
        canvas.drawBitmap(bitmap,matrix1,paint);
        matrix1.setRotate(180);
        matrix1.preScale(2,2);
        canvas.drawBitmap(bitmap,matrix1,paint);
        matrix1.setRotate(270);
        matrix1.preScale(2,2);
        canvas.drawBitmap(bitmap,matrix1,paint);


    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h;
        radius = Math.min(w,h)/2.0F*0.8F;
    }

    @Override
    public void run() {
        // The angle falls by 2 per step and wraps to 0 on reaching -360; that takes 180 steps,
        // about 5.4 seconds per turn at 30 ms each.
        if(rotation<=-360){
            rotation = rotation + 360;
        }else{
            rotation = rotation -2;
        }
        invalidate();
        postDelayed(this,30);
    }
}
