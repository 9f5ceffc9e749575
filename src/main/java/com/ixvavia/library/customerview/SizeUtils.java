/*
 * Converts dp to pixels rounded to nearest: 10 dp at density 2.75 gives 27.5 + 0.5, cast to 28.
 */
package com.ixvavia.library.customerview;

import android.content.Context;

public class SizeUtils {
    public static int dip2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
