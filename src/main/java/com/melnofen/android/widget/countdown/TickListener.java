/*
 * Called by CountdownTextTimer when the remaining whole seconds equal half the total.
 */
package com.melnofen.android.widget.countdown;

/**
 * 倒计时到一半时回调
 */
public interface TickListener {
    void onHalfway();
}
