/*
 * Maps StartPassword objects, holding an id, a MAC and a password text, to START_PASSWORD for
 * greenDAO. The Long id is an INTEGER PRIMARY KEY that SQLite fills in when it is null, and
 * updateKeyAfterInsert copies that value back onto the object. Writes bind fields at property
 * ordinal plus one and reads take them at cursor offset plus ordinal. Properties, createTable,
 * both bindValues methods and both readEntity methods must therefore change together.
 */
package com.ixvavia.base.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ixvavia.base.bean.StartPassword;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "START_PASSWORD".
*/
public class StartPasswordDao extends AbstractDao<StartPassword, Long> {

    public static final String TABLENAME = "START_PASSWORD";

    /**
     * Properties of entity StartPassword.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * A plain column with no key or unique constraint, so several rows may hold the same MAC.
         */
        public final static Property Mac = new Property(1, String.class, "mac", false, "MAC");
        public final static Property Password = new Property(2, String.class, "password", false, "PASSWORD");
    }

    public StartPasswordDao(DaoConfig config) {
        super(config);
    }
    
    public StartPasswordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only _id has a constraint; MAC and PASSWORD accept NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"START_PASSWORD\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"MAC\" TEXT," + // 1: mac
                "\"PASSWORD\" TEXT);"); // 2: password
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"START_PASSWORD\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, StartPassword entity) {
        // Reset first because the statement is reused; a null field then stays NULL instead of
        // inheriting the last entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves index 1 unbound, so SQLite assigns the row id itself.
            stmt.bindLong(1, id);
        }
 
        String mac = entity.getMac();
        if (mac != null) {
            stmt.bindString(2, mac);
        }
 
        String password = entity.getPassword();
        if (password != null) {
            // password has ordinal 2, so it binds at index 3.
            stmt.bindString(3, password);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, StartPassword entity) {
        // Same steps for the Android SQLiteStatement path; keep both methods in step.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String mac = entity.getMac();
        if (mac != null) {
            stmt.bindString(2, mac);
        }
 
        String password = entity.getPassword();
        if (password != null) {
            stmt.bindString(3, password);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public StartPassword readEntity(Cursor cursor, int offset) {
        // Builds a fresh object from the three columns at offset, offset+1 and offset+2, each null
        // when its column is NULL.
        StartPassword entity = new StartPassword( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // mac
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // password
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, StartPassword entity, int offset) {
        // In-place variant that overwrites all three fields of an existing object.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMac(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPassword(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(StartPassword entity, long rowId) {
        // Copies the new row id back onto the entity; for example, if the highest id so far is 4,
        // the entity typically gets 5.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(StartPassword entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(StartPassword entity) {
        // A null id means the object is not stored yet, so greenDAO's save inserts it.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
