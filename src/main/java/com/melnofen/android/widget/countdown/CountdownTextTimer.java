/*
 * Drives a TextView from Android's CountDownTimer. Each tick writes the remaining whole seconds
 * through a format string resource. Finishing writes a fixed string resource and then notifies the
 * FinishListener. An optional TickListener hears when the remaining seconds equal half the total.
 * Starting and cancelling come from the CountDownTimer base class.
 */
package com.melnofen.android.widget.countdown;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.melnofen.android.R;

public class CountdownTextTimer extends CountDownTimer {

    private Context context;

    /**
     * Holds the same duration given to the base class, so onTick can work out the halfway second.
     */
    private long totalMillis;

    private TextView textView;

    /**
     * Zero means no custom tick text, and onTick then falls back to the default counter string.
     */
    private int tickTextRes;

    private int finishedTextRes;

    private FinishListener finishListener;

    private TickListener tickListener;

    /**
     * Stays true until the first tick, is false while ticking, and becomes true again in onFinish.
     */
    private boolean finished = true;

    /**
     * Leaves tickTextRes at 0 and tickListener null, so ticks use the default text and no halfway
     * callback fires.
     */
    public CountdownTextTimer(Context context, long millisInFuture, long countDownInterval,
                              TextView textview, int finishedTextRes, FinishListener finishListener) {
        super(millisInFuture, countDownInterval);

        this.context = context;
        this.totalMillis = millisInFuture;
        this.textView = textview;
        this.finishedTextRes = finishedTextRes;
        this.finishListener = finishListener;
    }

    public CountdownTextTimer(Context context, long millisInFuture, long countDownInterval,
                              TextView textview, int tickTextRes, int finishedTextRes,
                              FinishListener finishListener, TickListener tickListener) {
        super(millisInFuture, countDownInterval);

        this.context = context;
        this.totalMillis = millisInFuture;
        this.textView = textview;
        this.finishedTextRes = finishedTextRes;
        this.tickTextRes = tickTextRes;
        this.finishListener = finishListener;
        this.tickListener = tickListener;
    }

    @Override
    public void onFinish() {
        finished = true;
        textView.setText(finishedTextRes);
        finishListener.onFinish();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        finished = false;
        long secondsUntilFinished = millisUntilFinished / 1000;
        long totalSeconds = totalMillis / 1000;

        // Both values are floored by integer division. For example, totalMillis 10000 gives
        // totalSeconds 10 and half 5, so any tick with 5000 to 5999 ms left fires. With an
        // interval under 1000 ms, several ticks can fall in that second, and each one fires again.
        if (secondsUntilFinished == totalSeconds / 2 && tickListener != null) {
            tickListener.onHalfway();
        }

        // The format resource must take one integer argument such as %d, because a long is passed.
        if (tickTextRes != 0) {
            textView.setText(
                    String.format(context.getResources().getString(tickTextRes), secondsUntilFinished));
        } else {
            textView.setText(String.format(context.getResources().getString(R.string.odds_counter_text),
                    secondsUntilFinished));
        }
    }
}
