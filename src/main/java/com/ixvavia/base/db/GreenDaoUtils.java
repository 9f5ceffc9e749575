/*
 * Opens the writable database file once and keeps the resulting session in a static field that
 * every table accessor reads.
 */
package com.ixvavia.base.db;

import android.content.Context;

import com.ixvavia.base.greendao.DaoMaster;
import com.ixvavia.base.greendao.DaoSession;

/**
 * 打开本地数据库并持有 DaoSession。
 */
public class GreenDaoUtils {
    private static final String DB_NAME = "ixvavia.db";
    /**
     * Null until init runs; every table accessor dereferences it.
     */
    private static DaoSession daoSession;

    public static void init(Context context) {
        daoSession = new DaoMaster(new DaoMaster.DevOpenHelper(context, DB_NAME).getWritableDb()).newSession();
    }

    public static DaoSession getDaoSession() {
        return daoSession;
    }
}
