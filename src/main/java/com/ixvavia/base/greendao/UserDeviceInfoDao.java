/*
 * Maps UserDeviceInfo objects to rows of the USER_DEVICE_INFO SQLite table for greenDAO's
 * AbstractDao, which drives inserts, loads and key handling through the overrides here. Writing
 * goes through bindValues, which puts each field at the parameter index equal to its Properties
 * ordinal plus one. Reading goes through readEntity, which takes each field from cursor column
 * offset plus that ordinal, so the Properties order, the CREATE TABLE column order and both
 * directions must stay in step. The DEVICE_INFO column holds the string form produced by
 * deviceInfoConverter, and attachEntity gives loaded entities this DAO's session.
 */
package com.ixvavia.base.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ixvavia.base.bean.DeviceInfo;
import com.ixvavia.base.bean.UserDeviceInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "USER_DEVICE_INFO".
*/
public class UserDeviceInfoDao extends AbstractDao<UserDeviceInfo, Long> {

    public static final String TABLENAME = "USER_DEVICE_INFO";

    /**
     * Properties of entity UserDeviceInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property's first argument is its column position: the bind index is that number
         * plus one and the cursor column is offset plus that number, so reordering entries here
         * without also changing createTable, bindValues and readEntity would put values in the
         * wrong columns.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Uid = new Property(1, Long.class, "uid", false, "UID");
        /**
         * Declared as String although the entity field is a DeviceInfo, because
         * deviceInfoConverter turns it into text before binding and back after reading.
         */
        public final static Property DeviceInfo = new Property(2, String.class, "deviceInfo", false, "DEVICE_INFO");
        public final static Property StartTime = new Property(3, String.class, "startTime", false, "START_TIME");
        public final static Property EndTime = new Property(4, String.class, "endTime", false, "END_TIME");
        /**
         * Primitive int backed by a NOT NULL column, so it is always bound and is read without a
         * null check.
         */
        public final static Property Permission = new Property(5, int.class, "permission", false, "PERMISSION");
    }

    /**
     * One converter instance serves every bind and read of this DAO, and it is never called for a
     * null DeviceInfo or a NULL column.
     */
    private final UserDeviceInfo.DeviceInfoConverter deviceInfoConverter = new UserDeviceInfo.DeviceInfoConverter();
    /**
     * Stays null when the one-argument constructor is used, in which case attachEntity hands a
     * null session to entities.
     */
    private DaoSession daoSession;

    public UserDeviceInfoDao(DaoConfig config) {
        super(config);
    }
    
    public UserDeviceInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Because _id is INTEGER PRIMARY KEY it aliases SQLite's rowid, so an insert that leaves
        // the id unbound gets a key chosen by SQLite.
        db.execSQL("CREATE TABLE " + constraint + "\"USER_DEVICE_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"UID\" INTEGER," + // 1: uid
                "\"DEVICE_INFO\" TEXT," + // 2: deviceInfo
                "\"START_TIME\" TEXT," + // 3: startTime
                "\"END_TIME\" TEXT," + // 4: endTime
                "\"PERMISSION\" INTEGER NOT NULL);"); // 5: permission
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_DEVICE_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserDeviceInfo entity) {
        // Null fields below are skipped rather than bound, so clearing first resets every
        // parameter to NULL and a value left from a previously bound entity cannot leak into this
        // row.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long uid = entity.getUid();
        if (uid != null) {
            stmt.bindLong(2, uid);
        }
 
        DeviceInfo deviceInfo = entity.getDeviceInfo();
        if (deviceInfo != null) {
            stmt.bindString(3, deviceInfoConverter.convertToDatabaseValue(deviceInfo));
        }
 
        String startTime = entity.getStartTime();
        if (startTime != null) {
            stmt.bindString(4, startTime);
        }
 
        String endTime = entity.getEndTime();
        if (endTime != null) {
            stmt.bindString(5, endTime);
        }
        stmt.bindLong(6, entity.getPermission());
    }

    /**
     * Mirror of the DatabaseStatement overload for Android's SQLiteStatement; any change to
     * indexes or conversions must be made in both.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, UserDeviceInfo entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long uid = entity.getUid();
        if (uid != null) {
            stmt.bindLong(2, uid);
        }
 
        DeviceInfo deviceInfo = entity.getDeviceInfo();
        if (deviceInfo != null) {
            stmt.bindString(3, deviceInfoConverter.convertToDatabaseValue(deviceInfo));
        }
 
        String startTime = entity.getStartTime();
        if (startTime != null) {
            stmt.bindString(4, startTime);
        }
 
        String endTime = entity.getEndTime();
        if (endTime != null) {
            stmt.bindString(5, endTime);
        }
        stmt.bindLong(6, entity.getPermission());
    }

    @Override
    protected final void attachEntity(UserDeviceInfo entity) {
        super.attachEntity(entity);
        // Runs after the base class has handled the entity, then gives the entity the session this
        // DAO was built with.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public UserDeviceInfo readEntity(Cursor cursor, int offset) {
        // Column index is offset plus ordinal: with offset 0, permission comes from column 5, and
        // if a query placed four other columns first, from column 9.
        UserDeviceInfo entity = new UserDeviceInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // uid
            cursor.isNull(offset + 2) ? null : deviceInfoConverter.convertToEntityProperty(cursor.getString(offset + 2)), // deviceInfo
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // startTime
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // endTime
            cursor.getInt(offset + 5) // permission
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, UserDeviceInfo entity, int offset) {
        // Refreshes an existing instance in place, overwriting all six fields and setting nullable
        // ones to null when their columns are NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUid(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setDeviceInfo(cursor.isNull(offset + 2) ? null : deviceInfoConverter.convertToEntityProperty(cursor.getString(offset + 2)));
        entity.setStartTime(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setEndTime(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPermission(cursor.getInt(offset + 5));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(UserDeviceInfo entity, long rowId) {
        // Copies the rowid SQLite assigned back into the entity; an entity inserted with a null id
        // that lands in row 7 leaves with id 7.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(UserDeviceInfo entity) {
        // Returns null for a null entity, whereas hasKey below calls getId on its argument
        // directly and so needs a non-null entity.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(UserDeviceInfo entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Tells the base class that entities of this table may be updated through this DAO.
        return true;
    }
    
}
