package com.ixvavia.base.utils;

import android.os.SystemClock;

/**
 * Remembers until when the last control command is still being carried out.
 */
public class RemoteDelayUtils {
    private static long endTime;

    public static void setDelayTime(int millis) {
        endTime = SystemClock.elapsedRealtime() + millis;
    }
}
