package com.dordevo.adx.sdk.adboost;

import android.os.SystemClock;

/**
 * Holds back ads until the document's delay has passed since the SDK started.
 */
public class SelfAgent {

    private static volatile long startTime;
    private static volatile long delayMillis;

    /** Called when the SDK starts. */
    public static void start() {
        startTime = SystemClock.elapsedRealtime();
    }

    /** The document's delay, in seconds. */
    public static void setDelay(long delaySeconds) {
        delayMillis = delaySeconds * 1000;
    }

    public static boolean isDelay() {
        return SystemClock.elapsedRealtime() - startTime < delayMillis;
    }
}
