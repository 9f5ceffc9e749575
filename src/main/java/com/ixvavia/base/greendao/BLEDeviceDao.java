/*
 * Maps BLEDevice objects to the BLEDEVICE table for greenDAO. Properties fixes each field's
 * ordinal, bindValues writes an entity into a statement in that order, and readEntity rebuilds one
 * from a cursor in the same order. The MAC text is the primary key, so rows are identified by it
 * and SQLite assigns no key on insert. A column change has to be made in createTable, Properties,
 * both bindValues methods and both readEntity methods together.
 */
package com.ixvavia.base.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ixvavia.base.bean.BLEDevice;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "BLEDEVICE".
*/
public class BLEDeviceDao extends AbstractDao<BLEDevice, String> {

    public static final String TABLENAME = "BLEDEVICE";

    /**
     * Properties of entity BLEDevice.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 and the primary-key flag make mac the key that load, deleteByKey and
         * insertOrReplace use.
         */
        public final static Property Mac = new Property(0, String.class, "mac", true, "MAC");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property AdminPwd = new Property(2, String.class, "adminPwd", false, "ADMIN_PWD");
        public final static Property UserPwd = new Property(3, String.class, "userPwd", false, "USER_PWD");
        /**
         * Stored as a nullable INTEGER, so a device without a machine id reads back as null.
         */
        public final static Property MachineId = new Property(4, Long.class, "machineId", false, "MACHINE_ID");
    }

    public BLEDeviceDao(DaoConfig config) {
        super(config);
    }
    
    public BLEDeviceDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, creating a table that already exists is a no-op rather than an
        // SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"BLEDEVICE\" (" + //
                "\"MAC\" TEXT PRIMARY KEY NOT NULL ," + // 0: mac
                "\"NAME\" TEXT," + // 1: name
                "\"ADMIN_PWD\" TEXT," + // 2: adminPwd
                "\"USER_PWD\" TEXT," + // 3: userPwd
                "\"MACHINE_ID\" INTEGER);"); // 4: machineId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BLEDEVICE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, BLEDevice entity) {
        // Clearing first matters because statements are reused: a field that is null now would
        // otherwise keep the previous entity's value. Parameters left unbound are written as NULL.
        stmt.clearBindings();
 
        String mac = entity.getMac();
        if (mac != null) {
            // Parameter indexes are the property ordinal plus one; for example, mac has ordinal 0
            // and binds at index 1.
            stmt.bindString(1, mac);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String adminPwd = entity.getAdminPwd();
        if (adminPwd != null) {
            stmt.bindString(3, adminPwd);
        }
 
        String userPwd = entity.getUserPwd();
        if (userPwd != null) {
            stmt.bindString(4, userPwd);
        }
 
        Long machineId = entity.getMachineId();
        if (machineId != null) {
            stmt.bindLong(5, machineId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, BLEDevice entity) {
        // Same bindings as the DatabaseStatement variant, but for the raw Android statement type;
        // the two must stay identical.
        stmt.clearBindings();
 
        String mac = entity.getMac();
        if (mac != null) {
            stmt.bindString(1, mac);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String adminPwd = entity.getAdminPwd();
        if (adminPwd != null) {
            stmt.bindString(3, adminPwd);
        }
 
        String userPwd = entity.getUserPwd();
        if (userPwd != null) {
            stmt.bindString(4, userPwd);
        }
 
        Long machineId = entity.getMachineId();
        if (machineId != null) {
            stmt.bindLong(5, machineId);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset points at this entity's first column in the cursor, so the key is read at offset
        // plus ordinal 0.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public BLEDevice readEntity(Cursor cursor, int offset) {
        // Each column is checked for NULL before it is read, so absent values stay null instead of
        // being read as a default.
        BLEDevice entity = new BLEDevice( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // mac
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // adminPwd
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // userPwd
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4) // machineId
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, BLEDevice entity, int offset) {
        // Refills an existing instance in place instead of creating one, with the same null
        // handling.
        entity.setMac(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAdminPwd(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUserPwd(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setMachineId(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
     }
    
    @Override
    protected final String updateKeyAfterInsert(BLEDevice entity, long rowId) {
        // A text key is not the SQLite row id, so the returned row id is ignored and the entity's
        // own MAC stays the key.
        return entity.getMac();
    }
    
    @Override
    public String getKey(BLEDevice entity) {
        if(entity != null) {
            return entity.getMac();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(BLEDevice entity) {
        // A device with a null MAC counts as keyless, which greenDAO's save checks when choosing
        // between insert and update.
        return entity.getMac() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
