package com.melnofen.android.widget.runnumber;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.math.BigDecimal;
import java.text.DecimalFormat;

/**
 * TextView that counts from one amount to another, shown after a prefix (the currency).
 */
public class NumberAnimTextView extends AppCompatTextView {
    private String prefixString = "";
    private ValueAnimator animator;

    public NumberAnimTextView(Context context) {
        super(context);
    }

    public NumberAnimTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPrefixString(String prefixString) {
        this.prefixString = prefixString == null ? "" : prefixString;
    }

    /**
     * Counts from numberStart to numberEnd; when numberStart is not a number the end value shows
     * at once.
     */
    public void setNumberString(String numberStart, String numberEnd) {
        if (animator != null) {
            animator.cancel();
        }
        final BigDecimal end;
        BigDecimal start;
        try {
            end = new BigDecimal(numberEnd.replace(",", "").trim());
        } catch (RuntimeException e) {
            setText(prefixString + numberEnd);
            return;
        }
        try {
            start = new BigDecimal(numberStart.replace(",", "").trim());
        } catch (RuntimeException e) {
            setText(prefixString + numberEnd);
            return;
        }
        int scale = Math.max(0, end.scale());
        StringBuilder pattern = new StringBuilder("#,##0");
        if (scale > 0) {
            pattern.append('.');
            for (int i = 0; i < scale; i++) {
                pattern.append('0');
            }
        }
        final DecimalFormat format = new DecimalFormat(pattern.toString());
        final BigDecimal from = start;
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(800);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = (float) animation.getAnimatedValue();
                BigDecimal value = fraction >= 1f ? end
                        : from.add(end.subtract(from).multiply(new BigDecimal(Float.toString(fraction))));
                setText(prefixString + format.format(value));
            }
        });
        animator.start();
    }
}
