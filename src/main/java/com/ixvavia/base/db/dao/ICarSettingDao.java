/*
 * Loads, saves and deletes car settings by MAC through the shared session; saving a setting whose
 * MAC already exists overwrites that row.
 */
package com.ixvavia.base.db.dao;

import com.ixvavia.base.bean.CarSetting;
import com.ixvavia.base.db.GreenDaoUtils;
import com.ixvavia.base.greendao.CarSettingDao;

/**
 * 车辆设置表，以 MAC 为主键。
 */
public class ICarSettingDao {

    private CarSettingDao dao() {
        return GreenDaoUtils.getDaoSession().getCarSettingDao();
    }

    /**
     * Returns null when no row has this MAC.
     */
    public CarSetting query(String mac) {
        return dao().load(mac);
    }

    public void insert(CarSetting carSetting) {
        dao().insertOrReplace(carSetting);
    }

    public void delete(String mac) {
        dao().deleteByKey(mac);
    }
}
