package com.melnofen.android.common.util;

import com.melnofen.android.api.AppConfig;

public class TimestampUtils {
    /**
     * Returns a boxed Long. Values above the threshold are returned unchanged.
     */
    public static Long toMillis(long time) {
        // Values up to the threshold are taken as seconds and converted to milliseconds.
        if (time <= AppConfig.TRILLION) {
            time *= 1000L;
        }

        return time;
    }
}
