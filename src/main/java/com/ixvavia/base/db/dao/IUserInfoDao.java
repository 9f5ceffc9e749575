/*
 * Stores at most one user, because every save first empties the table.
 */
package com.ixvavia.base.db.dao;

import com.ixvavia.base.bean.UserInfo;
import com.ixvavia.base.db.GreenDaoUtils;
import com.ixvavia.base.greendao.UserInfoDao;

import java.util.List;

/**
 * 登录用户表，只保存最后登录的用户。
 */
public class IUserInfoDao {

    private UserInfoDao dao() {
        return GreenDaoUtils.getDaoSession().getUserInfoDao();
    }

    /**
     * 保存用户，替换之前保存的用户。
     */
    public void insert(UserInfo userInfo) {
        dao().deleteAll();
        dao().insert(userInfo);
    }

    /**
     * 最后保存的用户，没有时为 null。
     */
    public UserInfo queryLast() {
        List<UserInfo> list = dao().loadAll();
        // Takes the final element of loadAll; after insert the table holds a single row, so this
        // is that user.
        return list.isEmpty() ? null : list.get(list.size() - 1);
    }
}
