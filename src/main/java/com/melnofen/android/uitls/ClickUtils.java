package com.melnofen.android.uitls;

public class ClickUtils {
    private static long lastClickTime;
    private static long lastTimedClickCheck;

    /**
     * True if the last call was at most 1000 ms ago; every call resets the timestamp, so steady
     * tapping keeps returning true.
     */
    public static synchronized boolean isDoubleClick() {
        long currentTimeMillis = System.currentTimeMillis();
        boolean z = currentTimeMillis - lastClickTime <= 1000;
        lastClickTime = currentTimeMillis;
        return z;
    }

    /**
     * Uses its own timestamp, so it does not interfere with isDoubleClick(); i is in milliseconds.
     */
    public static synchronized boolean isDoubleClickWithin(int i) {
        long currentTimeMillis = System.currentTimeMillis();
        boolean z = currentTimeMillis - lastTimedClickCheck <= ((long) i);
        lastTimedClickCheck = currentTimeMillis;
        return z;
    }
}
