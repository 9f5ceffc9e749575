package com.ixvavia.base.bean;

import com.google.gson.annotations.SerializedName;
import com.ixvavia.base.greendao.DaoSession;
import com.ixvavia.base.greendao.UserDeviceInfoDao;
import com.ixvavia.base.greendao.UserInfoDao;

import java.io.Serializable;

import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.annotation.Convert;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Keep;
import org.greenrobot.greendao.annotation.ToOne;
import org.greenrobot.greendao.converter.PropertyConverter;

@Entity
public class UserDeviceInfo implements Serializable {

    private static final long serialVersionUID = 201609202L;

    @Id
    private Long id;

    @SerializedName("User")
    @ToOne(joinProperty = "uid")
    private UserInfo userInfo;
    private Long uid;

    @SerializedName("Machine")
    @Convert(converter = DeviceInfoConverter.class, columnType = String.class)
    private DeviceInfo deviceInfo;

    @SerializedName("Permission")
    private int permission;

    @SerializedName("StartTime")
    private String startTime = null;

    @SerializedName("EndTime")
    private String endTime = null;

    /**
     * Used to resolve relations
     */
    @Generated(hash = 2040040024)
    private transient DaoSession daoSession;

    /**
     * Used for active entity operations.
     */
    @Generated(hash = 1939952694)
    private transient UserDeviceInfoDao myDao;

    @Generated(hash = 1692716251)
    private transient Long userInfo__resolvedKey;

    public UserDeviceInfo(UserInfo userInfo, String mac, int permission, String startTime, String endTime) {
        setUserInfo(userInfo);
        this.deviceInfo = new DeviceInfo();
        this.deviceInfo.setMac(mac);
        this.permission = permission;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    @Generated(hash = 98309115)
    public UserDeviceInfo(Long id, Long uid, DeviceInfo deviceInfo,
                          String startTime, String endTime, int permission) {
        this.id = id;
        this.uid = uid;
        this.deviceInfo = deviceInfo;
        this.startTime = startTime;
        this.endTime = endTime;
        this.permission = permission;
    }

    @Generated(hash = 1934689622)
    public UserDeviceInfo() {
    }

    public static class DeviceInfoConverter implements PropertyConverter<DeviceInfo, String> {

        @Override
        public DeviceInfo convertToEntityProperty(String databaseValue) {
            if (databaseValue == null) {
                return null;
            }
            DeviceInfo deviceInfo = new DeviceInfo();
            deviceInfo.setMac(databaseValue);
            return deviceInfo;
        }

        @Override
        public String convertToDatabaseValue(DeviceInfo entityProperty) {
            return entityProperty.getMac();
        }
    }

    public DeviceInfo getDeviceInfo() {
        return this.deviceInfo;
    }

    public String getEndTime() {
        return this.endTime;
    }

    public Long getId() {
        return this.id;
    }

    public boolean hasPermission() {
        return permission <= 4;
    }

    public boolean isAdmin() {
        return permission < 3;
    }

    public String getStartTime() {
        return this.startTime;
    }

    public int getPermission() {
        return this.permission;
    }

    public void setDeviceInfo(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setPermission(int permission) {
        this.permission = permission;
    }

    public Long getUid() {
        return this.uid;
    }

    public void setUid(Long uid) {
        this.uid = uid;
    }

    /**
     * To-one relationship, resolved on first access.
     */
    @Generated(hash = 1485326492)
    public UserInfo getUserInfo() {
        Long __key = this.uid;
        if (userInfo__resolvedKey == null || !userInfo__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            UserInfoDao targetDao = daoSession.getUserInfoDao();
            UserInfo userInfoNew = targetDao.load(__key);
            synchronized (this) {
                userInfo = userInfoNew;
                userInfo__resolvedKey = __key;
            }
        }
        return userInfo;
    }

    /**
     * called by internal mechanisms, do not call yourself.
     */
    @Keep
    public void setUserInfo(UserInfo userInfo) {
        synchronized (this) {
            this.userInfo = userInfo;
            uid = userInfo == null ? null : userInfo.getId();
            userInfo__resolvedKey = uid;
        }
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    @Generated(hash = 128553479)
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    @Generated(hash = 1942392019)
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    @Generated(hash = 713229351)
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /**
     * called by internal mechanisms, do not call yourself.
     */
    @Generated(hash = 1614256549)
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getUserDeviceInfoDao() : null;
    }
}
