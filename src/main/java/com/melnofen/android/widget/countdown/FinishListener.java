/*
 * Called by CountdownTextTimer after it has set the finished text.
 */
package com.melnofen.android.widget.countdown;

public interface FinishListener {
    void onFinish();
}
