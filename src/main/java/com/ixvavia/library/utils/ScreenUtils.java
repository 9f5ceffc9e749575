/*
 * Reads the current screen width in pixels from the Application's display metrics, so
 * ApplicationUtils.init must have run first.
 */
package com.ixvavia.library.utils;

public class ScreenUtils {
    /**
     * 屏幕宽度（px）
     */
    public static int getScreenWidth() {
        return ApplicationUtils.getApp().getResources().getDisplayMetrics().widthPixels;
    }
}
