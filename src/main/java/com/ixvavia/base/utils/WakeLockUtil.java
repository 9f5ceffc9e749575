/*
 * Keeps one shared screen wake lock, created on first acquire from the application context and
 * released only if held.
 */
package com.ixvavia.base.utils;

import android.content.Context;
import android.os.PowerManager;

/**
 * Keeps the screen on while firmware is sent to the device.
 */
public class WakeLockUtil {
    private static PowerManager.WakeLock wakeLock;

    @SuppressWarnings("deprecation")
    public static void acquireWakeLockSCREENON(Context context) {
        if (wakeLock == null) {
            PowerManager pm = (PowerManager) context.getApplicationContext().getSystemService(Context.POWER_SERVICE);
            // ON_AFTER_RELEASE keeps the screen lit a little longer after release.
            wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "QCarKey:upgrade");
            // Not reference counted, so one release frees it however many acquires came before;
            // acquire has no timeout and holds until then.
            wakeLock.setReferenceCounted(false);
        }
        wakeLock.acquire();
    }

    public static void releaseWakeLock(Context context) {
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
    }
}
