/*
 * Keeps one state row per user and car. Lookups match both user id and MAC, and saving reuses the
 * matching row's key so the row is replaced rather than duplicated.
 */
package com.ixvavia.base.db.dao;

import com.ixvavia.base.bean.MachineState;
import com.ixvavia.base.db.GreenDaoUtils;
import com.ixvavia.base.greendao.MachineStateDao;

import java.util.List;

/**
 * 车辆状态表，每个（用户，MAC）一行。
 */
public class IMachineStateDao {

    private MachineStateDao dao() {
        return GreenDaoUtils.getDaoSession().getMachineStateDao();
    }

    public MachineState query(Long userId, String mac) {
        List<MachineState> list = dao().queryBuilder().where(MachineStateDao.Properties.UserId.eq(userId),
                MachineStateDao.Properties.Mac.eq(mac)).limit(1).list();
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * 保存状态；没有主键时替换同一用户同一车辆的已有行。
     */
    public void insert(MachineState state) {
        // Without a key, insertOrReplace would add a new row; copying the old key makes it
        // overwrite instead. For example, a second save for user 7 and the same MAC still leaves
        // one row.
        if (state.getMachineId() == null) {
            MachineState old = query(state.getUserId(), state.getMac());
            if (old != null) {
                state.setMachineId(old.getMachineId());
            }
        }
        dao().insertOrReplace(state);
    }

    public void delete(Long machineId) {
        dao().deleteByKey(machineId);
    }
}
