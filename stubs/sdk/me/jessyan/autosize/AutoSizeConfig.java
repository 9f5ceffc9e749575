// Stand-in for AndroidAutoSize's AutoSizeConfig (me.jessyan.autosize; not served by a registry).
// init reads the design size (dp) from the manifest's meta-data design_width_in_dp and
// design_height_in_dp, keeps the screen's own metrics, and adapts every activity as it is created.
package me.jessyan.autosize;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.DisplayMetrics;

public final class AutoSizeConfig {
    private static final AutoSizeConfig INSTANCE = new AutoSizeConfig();
    Application application;
    boolean baseOnWidth = true;
    int designWidthInDp, designHeightInDp, screenWidth, screenHeight;
    float initDensity, initScaledDensity;

    public static AutoSizeConfig getInstance() {
        return INSTANCE;
    }

    public AutoSizeConfig setBaseOnWidth(boolean baseOnWidth) {
        this.baseOnWidth = baseOnWidth;
        return this;
    }

    /** Ignored: no fragment of the app asks for its own size. */
    public AutoSizeConfig setCustomFragment(boolean customFragment) {
        return this;
    }

    void init(Application app) {
        if (application == app) {
            return;
        }
        application = app;
        try {
            Bundle meta = app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA).metaData;
            // A missing design size reads as 0 here with no check, unlike AndroidAutoSize, which
            // rejects a design width or height that is not above 0.
            designWidthInDp = meta.getInt("design_width_in_dp");
            designHeightInDp = meta.getInt("design_height_in_dp");
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        // Screen size and densities are read once at init; AndroidAutoSize also refreshes them on
        // configuration changes, but this stub never does.
        DisplayMetrics dm = app.getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        initDensity = dm.density;
        initScaledDensity = dm.scaledDensity;
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                AutoSizeCompat.autoConvertDensityOfGlobal(activity.getResources());
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }
}
