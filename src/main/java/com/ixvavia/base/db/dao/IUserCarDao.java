/*
 * Reads and writes the user car table; the per-MAC lookup narrows to the logged-in user only when
 * a session exists.
 */
package com.ixvavia.base.db.dao;

import com.ixvavia.base.bean.UserCar;
import com.ixvavia.base.db.GreenDaoUtils;
import com.ixvavia.base.greendao.UserCarDao;
import com.ixvavia.base.utils.SessionManager;

import org.greenrobot.greendao.query.QueryBuilder;

import java.util.List;

/**
 * 用户车辆表。
 */
public class IUserCarDao {

    private UserCarDao dao() {
        return GreenDaoUtils.getDaoSession().getUserCarDao();
    }

    /**
     * 当前用户 MAC 为 mac 的车辆，没有时为 null。
     */
    public UserCar queryUserCarInfo(String mac) {
        QueryBuilder<UserCar> builder = dao().queryBuilder().where(UserCarDao.Properties.Mac.eq(mac));
        // User ids are stored as text, so the numeric id is turned into a string. When no one is
        // logged in, the first car with this MAC from any user is returned.
        if (SessionManager.getInstance().isLogin()) {
            builder.where(UserCarDao.Properties.UserId.eq(String.valueOf(SessionManager.getInstance().getUserInfo().getId())));
        }
        List<UserCar> list = builder.limit(1).list();
        return list.isEmpty() ? null : list.get(0);
    }

    public List<UserCar> query(String userId) {
        return dao().queryBuilder().where(UserCarDao.Properties.UserId.eq(userId)).list();
    }

    public void insert(UserCar userCar) {
        dao().insertOrReplace(userCar);
    }

    /**
     * Empties the table for every user, not only the current one.
     */
    public void deleteAll() {
        dao().deleteAll();
    }
}
