/*
 * Debounces taps by comparing the current time with the previous call's timestamp, which is kept
 * in static fields shared across the process.
 */
package com.melnofen.android.uitls;

public class ClickUtils {
    private static long lastClickTime;
    private static long lastTimedClickCheck;

    public static synchronized boolean isDoubleClick() {
        long currentTimeMillis = System.currentTimeMillis();
        // Every call updates the timestamp, so calls at 5000 and 5800 ms make the second one
        // return true, and the very first call returns false.
        boolean isDouble = currentTimeMillis - lastClickTime <= 1000;
        lastClickTime = currentTimeMillis;
        return isDouble;
    }

    /**
     * Uses its own timestamp, so it does not interfere with isDoubleClick(); intervalMillis is in milliseconds.
     */
    public static synchronized boolean isDoubleClickWithin(int intervalMillis) {
        long currentTimeMillis = System.currentTimeMillis();
        boolean isDouble = currentTimeMillis - lastTimedClickCheck <= intervalMillis;
        lastTimedClickCheck = currentTimeMillis;
        return isDouble;
    }
}
