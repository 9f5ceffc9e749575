/*
 * Shows a short toast through the application context so no Activity is kept.
 */
package com.ixvavia.base.utils.maputils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

    public static void show(Context context, String info) {
        Toast.makeText(context.getApplicationContext(), info, Toast.LENGTH_SHORT).show();
    }
}
