// Stand-in for the GeTui push SDK's PushService (com.igexin.sdk): the base of the app's own push
// service, which PushManager.initialize starts. It keeps no connection.
package com.igexin.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class PushService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
