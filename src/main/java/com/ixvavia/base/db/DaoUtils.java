/*
 * Hands out one shared accessor per table, so callers reach every table through
 * DaoUtils.getInstance(). The accessors hold no state and fetch the session on each call, so
 * building them here before GreenDaoUtils.init is harmless. Calling their methods before init is
 * not.
 */
package com.ixvavia.base.db;

import com.ixvavia.base.db.dao.IBleDeviceDao;
import com.ixvavia.base.db.dao.ICarSettingDao;
import com.ixvavia.base.db.dao.IMachineStateDao;
import com.ixvavia.base.db.dao.IUserCarDao;
import com.ixvavia.base.db.dao.IUserInfoDao;

/**
 * 各表的存取入口。
 */
public class DaoUtils {
    /**
     * Built when the class loads, so getInstance and every getter below never return null.
     */
    private static final DaoUtils instance = new DaoUtils();

    private final IUserInfoDao userInfoDao = new IUserInfoDao();
    private final IUserCarDao userCarDao = new IUserCarDao();
    private final ICarSettingDao carSettingDao = new ICarSettingDao();
    private final IMachineStateDao machineStateDao = new IMachineStateDao();
    private final IBleDeviceDao bleDeviceDao = new IBleDeviceDao();

    public static DaoUtils getInstance() {
        return instance;
    }

    public IUserInfoDao getUserInfoDao() {
        return userInfoDao;
    }

    public IUserCarDao getUserCarDao() {
        return userCarDao;
    }

    public ICarSettingDao getCarSettingDao() {
        return carSettingDao;
    }

    public IMachineStateDao getMachineStateDao() {
        return machineStateDao;
    }

    public IBleDeviceDao getBleDeviceDao() {
        return bleDeviceDao;
    }
}
