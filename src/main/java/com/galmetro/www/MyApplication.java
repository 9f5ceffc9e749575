/*
 * Sets up app-wide services when the process starts, and handles forced logout and the lifetime of
 * the Bluetooth connection. onCreate stores static context and instance references, then init
 * configures screen autosizing, the HTTP and image backends, the database helper and a receiver
 * for token-error broadcasts. If that broadcast arrives while the app is in the background, the
 * loginChange flag defers the logout to the next resumed activity. Once registered, the activity
 * callbacks share one Handler to bind the Bluetooth service after a resume and to release it after
 * the app goes to the background.
 */
package com.galmetro.www;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.WindowManager;

import androidx.multidex.MultiDexApplication;

import com.galmetro.www.ui.activity.MainActivity;
import com.galmetro.www.ui.activity.login.LoginPwdActivity;
import com.ixvavia.base.ble.BLEService;
import com.ixvavia.base.db.GreenDaoUtils;
import com.ixvavia.base.utils.SessionManager;
import com.ixvavia.library.http.HttpRequestProxy;
import com.ixvavia.library.http.OkHttpRequest;
import com.ixvavia.library.http.imageloader.GlideImageLoader;
import com.ixvavia.library.http.imageloader.ImageLoaderProxy;
import com.ixvavia.library.utils.ApplicationUtils;
import com.ixvavia.library.utils.ToastHelper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;

import me.jessyan.autosize.AutoSize;
import me.jessyan.autosize.AutoSizeConfig;

public class MyApplication extends MultiDexApplication {
    private static final String TAG = MyApplication.class.getSimpleName();
    private static Context mContext;//出于app生命周期
    /**
     * Must be set by other code; while it is null, the delayed Bluetooth bind and unbind tasks do
     * nothing.
     */
    public static MainActivity mainActivity;
    private static MyApplication instance;
    /**
     * Set when a token error arrives in the background, and reset once the logout has been carried
     * out.
     */
    private boolean loginChange = false;
    /**
     * Shared by the resume and stop callbacks; each clears all pending work before posting, so
     * only the latest delayed task survives.
     */
    private Handler mHandler = new Handler();

    /**
     * 存储控件的式样
     */
    private WindowManager.LayoutParams wmParams = new WindowManager.LayoutParams();


    public static Context getAppContext() {
        return mContext;
    }

    /**
     * Runs only on API level 28. It looks up a hidden constructor, then uses reflection to set
     * mHiddenApiWarningShown to true on the current ActivityThread. Each block catches and prints
     * its own exception, so a missing hidden member does not stop startup.
     */
    private void closeAndroidPDialog() {
        if (Build.VERSION.SDK_INT == 28) {
            try {
                Class<?> c = Class.forName("android.content.pm.PackageParser$Package");
                java.lang.reflect.Constructor constructor = c.getDeclaredConstructor(String.class);
                constructor.setAccessible(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                Class<?> cls = Class.forName("android.app.ActivityThread");
                Method declaredMethod = cls.getDeclaredMethod("currentActivityThread");
                declaredMethod.setAccessible(true);
                Object activityThread = declaredMethod.invoke(null);
                Field mHiddenApiWarningShown = cls.getDeclaredField("mHiddenApiWarningShown");
                mHiddenApiWarningShown.setAccessible(true);
                mHiddenApiWarningShown.setBoolean(activityThread, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Static references are filled before init, so code reached from init can already call
        // getAppContext or getInstance.
        mContext = getApplicationContext();
        instance = ((MyApplication) getApplicationContext());
        closeAndroidPDialog();
        init();
        // Reached only if every init step returned without throwing.
        SessionManager.getInstance().setInitComplete(true);
    }

    private void init() {
        AutoSize.checkAndInit(this);
        AutoSizeConfig.getInstance().setBaseOnWidth(false).setCustomFragment(true);
        // Registered at process start, so token errors are handled even before any activity
        // exists.
        registerReceiver(logoutReceiver, new IntentFilter("action_token_error"));
        ApplicationUtils.init(this);
        HttpRequestProxy.init(new OkHttpRequest());
        ImageLoaderProxy.init(new GlideImageLoader());
        GreenDaoUtils.init(this);
    }

    public static MyApplication getInstance() {
        return instance;
    }

    public WindowManager.LayoutParams getMywmParams() {
        return wmParams;
    }


    private BroadcastReceiver logoutReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Does nothing unless the user is logged in. In the foreground it shows a toast and
            // clears the session at once, passing the password-login activity class. In the
            // background it only sets loginChange and leaves the rest to onActivityResumed. In
            // both cases a bound Bluetooth service stops auto-reconnect and disconnects.
            if ("action_token_error".equals(intent.getAction()) && SessionManager.getInstance().isLogin()) {
                if (ApplicationUtils.isAppForeground()) {
                    Log.e(TAG, "您的账户在别处登录，请重新登录" + context);
                    ToastHelper.showToast(R.string.login_in_other_device_relogin_plz);
                    SessionManager.getInstance().removeLoginInfo(MyApplication.getAppContext(), LoginPwdActivity.class);
                    // Clears any earlier deferred flag, so a later resume does not repeat the
                    // logout.
                    loginChange = false;
                } else {
                    MyApplication.this.loginChange = true;
                }
                BLEService bleService = BLEService.getBLEService();
                if (bleService != null) {
                    bleService.stopAutoReconnect();
                    bleService.disconnectBLEDevice(false);
                }
            }
        }
    };

    public boolean isLoginChange() {
        return loginChange;
    }

    public void setLoginChange(boolean loginChange) {
        this.loginChange = loginChange;
    }


    public static HashMap<String, Long> map;

    /**
     * 注册生命周期监听
     */
    public void registerLifeCallBack() {
        // The callbacks below do nothing until this is called.
        registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    /**
     * 解注册生命周期监听
     */
    public void unRegisterLifeCallBack() {
        unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    private Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {
            // Cancelling first also drops a pending three-second disconnect from
            // onActivityStopped. For example, if the app stops at 0 s and resumes at 2 s, the
            // disconnect never runs and the bind check runs at 3 s.
            mHandler.removeCallbacksAndMessages(null);
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (BLEService.getBLEService() == null) {
                        if (mainActivity != null) {
                            BLEService.bindBLEService(mainActivity);
                        }
                    }
                }
            }, 1000);

            // Completes a logout deferred by the receiver: it clears the session using the resumed
            // activity, then finishes that activity.
            if (loginChange && SessionManager.getInstance().isLogin()) {
                ToastHelper.showToast(R.string.login_in_other_device_relogin_plz);
                Log.e(TAG, "您的账户在别处登录，请重新登录" + activity);
                SessionManager.getInstance().removeLoginInfo(activity, LoginPwdActivity.class);
                activity.finish();
                loginChange = false;
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {
            // Checked on every stop, because moving between activities also stops one; only
            // leaving the whole app schedules the disconnect.
            if (!ApplicationUtils.isAppForeground()) {
                Log.e(TAG, "进入后台");
                mHandler.removeCallbacksAndMessages(null);
                //进入后台时，设置延时3秒，关闭蓝牙
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Checked again when the task runs, since the service or MainActivity may
                        // have gone during the three seconds.
                        if (BLEService.getBLEService() != null && mainActivity != null) {
                            BLEService.getBLEService().disconnectBLEDevice(false);
                            BLEService.unBindBLEService(mainActivity, false);
                        }
                    }
                }, 3000);
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }
    };

}
