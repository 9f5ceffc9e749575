// Stand-in for the GeTui push SDK's PushManager (com.igexin.sdk; the SDK is not served by a registry).
// Only the calls GeTuiUtils makes, plus push(): what the GeTui server does, delivering a payload
// by starting the app's registered intent service.
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();
    private Class<?> intentService;
    private boolean pushOn = true;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    /** Starts the app's own push service, as the SDK does. */
    public void initialize(Context context, Class<?> userServiceClass) {
        context.startService(new Intent(context, userServiceClass));
    }

    /** Remembers the service that gets messages and tells it the client id. */
    public void registerPushIntentService(Context context, Class<?> intentServiceClass) {
        intentService = intentServiceClass;
        context.startService(new Intent(context, intentServiceClass).putExtra(GTIntentService.EXTRA_CLIENT_ID, getClientid(context)));
    }

    /** The id of this install: made once, then kept in the app's preferences. */
    public String getClientid(Context context) {
        SharedPreferences sp = context.getSharedPreferences("getui_stub", Context.MODE_PRIVATE);
        String cid = sp.getString("cid", null);
        if (cid == null) {
            cid = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("cid", cid).apply();
        }
        return cid;
    }

    public void turnOffPush(Context context) {
        pushOn = false;
    }

    public void turnOnPush(Context context) {
        pushOn = true;
    }

    /** Delivers a push: starts the registered intent service with the payload. False if none is delivered. */
    public boolean push(Context context, String payload) {
        if (!pushOn || intentService == null) {
            return false;
        }
        context.startService(new Intent(context, intentService).putExtra(GTIntentService.EXTRA_PAYLOAD, payload));
        return true;
    }
}
