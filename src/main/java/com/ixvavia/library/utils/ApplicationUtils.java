/*
 * Keeps the Application in a static field and, through lifecycle callbacks registered in init,
 * tracks activities. It records each created activity in creation order and counts how many are
 * started. The activity list is guarded by synchronizing on the list itself, while the started
 * count is a volatile int that tells foreground from background. init must run first; until then
 * getApp returns null and the tracking is empty.
 */
package com.ixvavia.library.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 持有 Application，并跟踪 Activity 栈和前后台状态
 */
public class ApplicationUtils {
    private static Application sApp;
    /**
     * Ordered from oldest to newest, so the last element is the most recently created activity
     * that has not been destroyed.
     */
    private static final LinkedList<Activity> ACTIVITY_LIST = new LinkedList<>();
    /**
     * The number of activities between onStart and onStop; any value above zero means some
     * activity is visible.
     */
    private static volatile int sStartedCount;

    /**
     * 开始跟踪（重新 init 时清空之前的记录）
     */
    public static void init(Application app) {
        sApp = app;
        synchronized (ACTIVITY_LIST) {
            ACTIVITY_LIST.clear();
        }
        // Reset together with the list, so a repeated init counts only activities started after
        // it.
        sStartedCount = 0;
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                synchronized (ACTIVITY_LIST) {
                    ACTIVITY_LIST.add(activity);
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
                sStartedCount++;
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                sStartedCount--;
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                synchronized (ACTIVITY_LIST) {
                    ACTIVITY_LIST.remove(activity);
                }
            }
        });
    }

    public static Application getApp() {
        return sApp;
    }

    public static boolean isAppForeground() {
        return sStartedCount > 0;
    }

    /**
     * 栈顶未结束的 Activity，没有时返回 Application
     */
    public static Context getTopActivityOrApp() {
        synchronized (ACTIVITY_LIST) {
            // Walks from newest to oldest and skips finishing activities. With the list [A, B] and
            // B finishing, A is returned; if every activity is finishing, the Application is
            // returned.
            for (int i = ACTIVITY_LIST.size() - 1; i >= 0; i--) {
                Activity activity = ACTIVITY_LIST.get(i);
                if (!activity.isFinishing()) {
                    return activity;
                }
            }
        }
        return sApp;
    }

    public static List<Activity> getActivityList() {
        synchronized (ACTIVITY_LIST) {
            // Returns a copy taken under the lock, so callers can iterate it while activities are
            // being created or destroyed.
            return new ArrayList<>(ACTIVITY_LIST);
        }
    }

    public static String getVersionName() {
        try {
            String name = sApp.getPackageManager().getPackageInfo(sApp.getPackageName(), 0).versionName;
            // Returns "" both when versionName is null and when the lookup throws, including
            // before init.
            return name == null ? "" : name;
        } catch (Exception e) {
            return "";
        }
    }
}
