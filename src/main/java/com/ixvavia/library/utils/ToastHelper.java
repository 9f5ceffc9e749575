/*
 * Posts every show and cancel to the main looper, so the static sToast is only touched on the main
 * thread. Each show cancels the previous toast before making a new one with the Application
 * context.
 */
package com.ixvavia.library.utils;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * 全局 Toast，可在任意线程调用，新的提示替换旧的
 */
public class ToastHelper {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    private static Toast sToast;

    public static void showToast(String msg) {
        // Null or empty text shows nothing and leaves the current toast alone.
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        HANDLER.post(() -> {
            if (sToast != null) {
                sToast.cancel();
            }
            sToast = Toast.makeText(ApplicationUtils.getApp(), msg, Toast.LENGTH_SHORT);
            sToast.show();
        });
    }

    public static void showToast(int resId) {
        showToast(ApplicationUtils.getApp().getString(resId));
    }

    /**
     * Cancels and drops the current toast on the main thread; a later showToast simply creates a
     * new one.
     */
    public static void reset() {
        HANDLER.post(() -> {
            if (sToast != null) {
                sToast.cancel();
                sToast = null;
            }
        });
    }
}
