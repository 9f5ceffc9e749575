// Stand-in for AndroidAutoSize's AutoSize (me.jessyan.autosize; not served by a registry):
// checkAndInit sets the config up once for each application.
package me.jessyan.autosize;

import android.app.Application;

public final class AutoSize {
    private AutoSize() {
    }

    public static void checkAndInit(Application application) {
        AutoSizeConfig.getInstance().init(application);
    }
}
