/*
 * Writes and deletes bound-device rows keyed by MAC; inserting a device whose MAC already exists
 * replaces that row.
 */
package com.ixvavia.base.db.dao;

import com.ixvavia.base.bean.BLEDevice;
import com.ixvavia.base.db.GreenDaoUtils;

/**
 * 已绑定蓝牙设备表，以 MAC 为主键。
 */
public class IBleDeviceDao {

    public void insert(BLEDevice device) {
        GreenDaoUtils.getDaoSession().getBLEDeviceDao().insertOrReplace(device);
    }

    public void delete(String mac) {
        GreenDaoUtils.getDaoSession().getBLEDeviceDao().deleteByKey(mac);
    }
}
