/*
 * Builds greenDAO's entry point for schema version 4 by registering nine DAO classes, creating or
 * dropping all their tables together, and opening sessions that share the registered DAO
 * configurations. OpenHelper creates every table when the database file is new. DevOpenHelper also
 * handles a version change by dropping every table and recreating it, so all stored rows are lost
 * on upgrade.
 */
package com.ixvavia.base.greendao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 4): knows all DAOs.
*/
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed both to the open helper and to the base class; a stored database with a different
     * version triggers the helper's onUpgrade, which in DevOpenHelper wipes every table.
     */
    public static final int SCHEMA_VERSION = 4;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // Each call forwards ifNotExists; with false, the first table that already exists makes
        // execSQL throw and the remaining tables are not created.
        BLEDeviceDao.createTable(db, ifNotExists);
        CarInfoDao.createTable(db, ifNotExists);
        CarSettingDao.createTable(db, ifNotExists);
        MachineStateDao.createTable(db, ifNotExists);
        StartPasswordDao.createTable(db, ifNotExists);
        UserCarDao.createTable(db, ifNotExists);
        UserDeviceInfoDao.createTable(db, ifNotExists);
        UserInfoDao.createTable(db, ifNotExists);
        WatchDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        BLEDeviceDao.dropTable(db, ifExists);
        CarInfoDao.dropTable(db, ifExists);
        CarSettingDao.dropTable(db, ifExists);
        MachineStateDao.dropTable(db, ifExists);
        StartPasswordDao.dropTable(db, ifExists);
        UserCarDao.dropTable(db, ifExists);
        UserDeviceInfoDao.dropTable(db, ifExists);
        UserInfoDao.dropTable(db, ifExists);
        WatchDao.dropTable(db, ifExists);
    }
    
    /**
     * WARNING: Drops all tables on upgrade!
     * Convenience method using a {@link DevOpenHelper}.
     */
    public static DaoSession newDevSession(Context context, String name) {
        // Opens a writable database through DevOpenHelper, so a schema version change drops all
        // data before the session is returned.
        Database db = new DevOpenHelper(context, name).getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }

    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        // Each DAO class must be registered here for newSession to find its configuration in
        // daoConfigMap.
        super(db, SCHEMA_VERSION);
        registerDaoClass(BLEDeviceDao.class);
        registerDaoClass(CarInfoDao.class);
        registerDaoClass(CarSettingDao.class);
        registerDaoClass(MachineStateDao.class);
        registerDaoClass(StartPasswordDao.class);
        registerDaoClass(UserCarDao.class);
        registerDaoClass(UserDeviceInfoDao.class);
        registerDaoClass(UserInfoDao.class);
        registerDaoClass(WatchDao.class);
    }

    @Override
    public DaoSession newSession() {
        // Defaults to session identity scope, so loading the same key twice within one session can
        // return the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
    
    /**
     * Calls {@link #createAllTables(Database, boolean)} in {@link #onCreate(Database)}.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // false because onCreate runs only for a new database, where none of these tables
            // should exist yet.
            createAllTables(db, false);
        }
    }
    
    /** WARNING: Drops all tables on upgrade! */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // true so tables absent from the old schema do not make the drop throw before onCreate
            // rebuilds them.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

}
