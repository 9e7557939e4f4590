package com.melnofen.android.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * On/off switch drawn as a track with a round thumb; a tap toggles it.
 */
public class SwitchButton extends View {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(SwitchButton buttonView, boolean isChecked);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();
    private boolean checked;
    private boolean shadowEffect;
    private boolean enableEffect;
    private OnCheckedChangeListener listener;

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        if (this.checked == checked) {
            return;
        }
        this.checked = checked;
        invalidate();
        if (listener != null) {
            listener.onCheckedChanged(this, checked);
        }
    }

    public void setShadowEffect(boolean shadowEffect) {
        this.shadowEffect = shadowEffect;
        invalidate();
    }

    /** Whether a disabled switch is drawn faded. */
    public void setEnableEffect(boolean enableEffect) {
        this.enableEffect = enableEffect;
        invalidate();
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean performClick() {
        setChecked(!checked);
        return super.performClick();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize((int) (52 * density), widthMeasureSpec),
                resolveSize((int) (30 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight();
        float w = getWidth();
        float pad = h * 0.1f;
        track.set(pad, pad, w - pad, h - pad);
        paint.setAlpha(255);
        paint.setColor(checked ? Color.rgb(0x1F, 0xA8, 0x4A) : Color.rgb(0xC8, 0xC8, 0xC8));
        if (enableEffect && !isEnabled()) {
            paint.setAlpha(100);
        }
        float r = track.height() / 2;
        canvas.drawRoundRect(track, r, r, paint);
        float cx = checked ? track.right - r : track.left + r;
        if (shadowEffect) {
            paint.setColor(Color.argb(60, 0, 0, 0));
            canvas.drawCircle(cx, h / 2 + pad / 2, r - pad / 2, paint);
        }
        paint.setColor(Color.WHITE);
        canvas.drawCircle(cx, h / 2, r - pad / 2, paint);
    }
}
