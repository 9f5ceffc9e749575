/*
 * Builds one greenDAO session over a database. For each entity it clones the shared table config,
 * gives the copy an identity scope of the requested type, creates that table's DAO on it and
 * registers the DAO under the entity class. Because of the cloning, the scope and the entities it
 * caches belong to this session alone, so two sessions built from the same map never share cached
 * objects. Callers then reach tables through the getters, and clear() drops every cached entity.
 */
package com.ixvavia.base.greendao;

import java.util.Map;

import com.ixvavia.base.bean.BLEDevice;
import com.ixvavia.base.bean.CarInfo;
import com.ixvavia.base.bean.CarSetting;
import com.ixvavia.base.bean.MachineState;
import com.ixvavia.base.bean.StartPassword;
import com.ixvavia.base.bean.UserCar;
import com.ixvavia.base.bean.UserDeviceInfo;
import com.ixvavia.base.bean.UserInfo;
import com.ixvavia.base.bean.Watch;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * {@inheritDoc}
 * 
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * One config per table, each a private copy that holds this session's identity scope.
     */
    private final DaoConfig bLEDeviceDaoConfig;
    private final DaoConfig carInfoDaoConfig;
    private final DaoConfig carSettingDaoConfig;
    private final DaoConfig machineStateDaoConfig;
    private final DaoConfig startPasswordDaoConfig;
    private final DaoConfig userCarDaoConfig;
    private final DaoConfig userDeviceInfoDaoConfig;
    private final DaoConfig userInfoDaoConfig;
    private final DaoConfig watchDaoConfig;

    /**
     * Created once in the constructor and reused; each DAO works on its config above.
     */
    private final BLEDeviceDao bLEDeviceDao;
    private final CarInfoDao carInfoDao;
    private final CarSettingDao carSettingDao;
    private final MachineStateDao machineStateDao;
    private final StartPasswordDao startPasswordDao;
    private final UserCarDao userCarDao;
    private final UserDeviceInfoDao userDeviceInfoDao;
    private final UserInfoDao userInfoDao;
    private final WatchDao watchDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // daoConfigMap must hold an entry for each of these nine DAO classes; a missing one makes
        // get return null, and the clone call then throws.
        bLEDeviceDaoConfig = daoConfigMap.get(BLEDeviceDao.class).clone();
        // The scope type decides caching: with a session scope, loading the same key twice yields
        // the same object, and with none each load builds a new one.
        bLEDeviceDaoConfig.initIdentityScope(type);

        carInfoDaoConfig = daoConfigMap.get(CarInfoDao.class).clone();
        carInfoDaoConfig.initIdentityScope(type);

        carSettingDaoConfig = daoConfigMap.get(CarSettingDao.class).clone();
        carSettingDaoConfig.initIdentityScope(type);

        machineStateDaoConfig = daoConfigMap.get(MachineStateDao.class).clone();
        machineStateDaoConfig.initIdentityScope(type);

        startPasswordDaoConfig = daoConfigMap.get(StartPasswordDao.class).clone();
        startPasswordDaoConfig.initIdentityScope(type);

        userCarDaoConfig = daoConfigMap.get(UserCarDao.class).clone();
        userCarDaoConfig.initIdentityScope(type);

        userDeviceInfoDaoConfig = daoConfigMap.get(UserDeviceInfoDao.class).clone();
        userDeviceInfoDaoConfig.initIdentityScope(type);

        userInfoDaoConfig = daoConfigMap.get(UserInfoDao.class).clone();
        userInfoDaoConfig.initIdentityScope(type);

        watchDaoConfig = daoConfigMap.get(WatchDao.class).clone();
        watchDaoConfig.initIdentityScope(type);

        // The DAOs are built only after every config is ready, and each receives this session.
        bLEDeviceDao = new BLEDeviceDao(bLEDeviceDaoConfig, this);
        carInfoDao = new CarInfoDao(carInfoDaoConfig, this);
        carSettingDao = new CarSettingDao(carSettingDaoConfig, this);
        machineStateDao = new MachineStateDao(machineStateDaoConfig, this);
        startPasswordDao = new StartPasswordDao(startPasswordDaoConfig, this);
        userCarDao = new UserCarDao(userCarDaoConfig, this);
        userDeviceInfoDao = new UserDeviceInfoDao(userDeviceInfoDaoConfig, this);
        userInfoDao = new UserInfoDao(userInfoDaoConfig, this);
        watchDao = new WatchDao(watchDaoConfig, this);

        // Registration lets the base session's generic methods, such as insert or load by entity
        // class, find the right DAO.
        registerDao(BLEDevice.class, bLEDeviceDao);
        registerDao(CarInfo.class, carInfoDao);
        registerDao(CarSetting.class, carSettingDao);
        registerDao(MachineState.class, machineStateDao);
        registerDao(StartPassword.class, startPasswordDao);
        registerDao(UserCar.class, userCarDao);
        registerDao(UserDeviceInfo.class, userDeviceInfoDao);
        registerDao(UserInfo.class, userInfoDao);
        registerDao(Watch.class, watchDao);
    }

    /**
     * Empties every table's identity scope, so later loads reread rows from the database instead
     * of returning cached objects. Objects that callers already hold are not changed.
     */
    public void clear() {
        bLEDeviceDaoConfig.clearIdentityScope();
        carInfoDaoConfig.clearIdentityScope();
        carSettingDaoConfig.clearIdentityScope();
        machineStateDaoConfig.clearIdentityScope();
        startPasswordDaoConfig.clearIdentityScope();
        userCarDaoConfig.clearIdentityScope();
        userDeviceInfoDaoConfig.clearIdentityScope();
        userInfoDaoConfig.clearIdentityScope();
        watchDaoConfig.clearIdentityScope();
    }

    /**
     * Returns the same DAO on every call; it is never null after construction.
     */
    public BLEDeviceDao getBLEDeviceDao() {
        return bLEDeviceDao;
    }

    public CarInfoDao getCarInfoDao() {
        return carInfoDao;
    }

    public CarSettingDao getCarSettingDao() {
        return carSettingDao;
    }

    public MachineStateDao getMachineStateDao() {
        return machineStateDao;
    }

    public StartPasswordDao getStartPasswordDao() {
        return startPasswordDao;
    }

    public UserCarDao getUserCarDao() {
        return userCarDao;
    }

    public UserDeviceInfoDao getUserDeviceInfoDao() {
        return userDeviceInfoDao;
    }

    public UserInfoDao getUserInfoDao() {
        return userInfoDao;
    }

    public WatchDao getWatchDao() {
        return watchDao;
    }
}
