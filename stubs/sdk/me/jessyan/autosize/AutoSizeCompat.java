// Stand-in for AndroidAutoSize's AutoSizeCompat (me.jessyan.autosize; not served by a registry):
// sets the density so that the design width (or height) in dp fills the screen.
package me.jessyan.autosize;

import android.content.res.Resources;
import android.util.DisplayMetrics;

public final class AutoSizeCompat {
    private AutoSizeCompat() {
    }

    public static void autoConvertDensityOfGlobal(Resources resources) {
        AutoSizeConfig c = AutoSizeConfig.getInstance();
        if (c.application == null) {
            return;
        }
        float density = c.baseOnWidth ? (float) c.screenWidth / c.designWidthInDp : (float) c.screenHeight / c.designHeightInDp;
        float scaledDensity = density * c.initScaledDensity / c.initDensity;
        apply(resources.getDisplayMetrics(), density, scaledDensity);
        apply(c.application.getResources().getDisplayMetrics(), density, scaledDensity);
    }

    private static void apply(DisplayMetrics dm, float density, float scaledDensity) {
        dm.density = density;
        dm.densityDpi = (int) (density * 160);
        dm.scaledDensity = scaledDensity;
    }
}
