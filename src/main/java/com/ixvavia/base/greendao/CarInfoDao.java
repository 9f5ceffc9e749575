/*
 * Maps CarInfo objects to CAR_INFO for greenDAO, with an INTEGER _id primary key that SQLite
 * assigns when it is null. bindValues writes fields at ordinal plus one and readEntity reads them
 * at offset plus ordinal, so both follow the Properties order. Three id fields are primitive ints
 * stored NOT NULL and always bound, while the key and the text fields may be null. After an
 * insert, greenDAO passes the new row id back through updateKeyAfterInsert so the object learns
 * its key.
 */
package com.ixvavia.base.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ixvavia.base.bean.CarInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "CAR_INFO".
*/
public class CarInfoDao extends AbstractDao<CarInfo, Long> {

    public static final String TABLENAME = "CAR_INFO";

    /**
     * Properties of entity CarInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Key property: CarInfo rows are loaded and deleted by this Long, held in the column _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Mac = new Property(1, String.class, "mac", false, "MAC");
        public final static Property Brand = new Property(2, String.class, "brand", false, "BRAND");
        /**
         * A primitive int, so unlike the text columns it has no null state and its column is NOT
         * NULL; typeId and yearId work the same way.
         */
        public final static Property BrandId = new Property(3, int.class, "brandId", false, "BRAND_ID");
        public final static Property Type = new Property(4, String.class, "type", false, "TYPE");
        public final static Property TypeId = new Property(5, int.class, "typeId", false, "TYPE_ID");
        public final static Property Year = new Property(6, String.class, "year", false, "YEAR");
        public final static Property YearId = new Property(7, int.class, "yearId", false, "YEAR_ID");
        public final static Property CarNum = new Property(8, String.class, "carNum", false, "CAR_NUM");
        public final static Property StoreName = new Property(9, String.class, "storeName", false, "STORE_NAME");
    }

    public CarInfoDao(DaoConfig config) {
        super(config);
    }
    
    public CarInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // INTEGER PRIMARY KEY makes _id an alias of SQLite's rowid, so a NULL key on insert gets a
        // row id automatically.
        db.execSQL("CREATE TABLE " + constraint + "\"CAR_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"MAC\" TEXT," + // 1: mac
                "\"BRAND\" TEXT," + // 2: brand
                "\"BRAND_ID\" INTEGER NOT NULL ," + // 3: brandId
                "\"TYPE\" TEXT," + // 4: type
                "\"TYPE_ID\" INTEGER NOT NULL ," + // 5: typeId
                "\"YEAR\" TEXT," + // 6: year
                "\"YEAR_ID\" INTEGER NOT NULL ," + // 7: yearId
                "\"CAR_NUM\" TEXT," + // 8: carNum
                "\"STORE_NAME\" TEXT);"); // 9: storeName
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CAR_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CarInfo entity) {
        // Clears the bindings left by the last entity on this reused statement; null fields that
        // are skipped below are then written as NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id is left unbound, which lets SQLite pick the key; for example, the first
            // row in an empty table gets 1.
            stmt.bindLong(1, id);
        }
 
        String mac = entity.getMac();
        if (mac != null) {
            stmt.bindString(2, mac);
        }
 
        String brand = entity.getBrand();
        if (brand != null) {
            stmt.bindString(3, brand);
        }
        // No null check here, because the getter returns a primitive; it binds at index 4 because
        // brandId has ordinal 3.
        stmt.bindLong(4, entity.getBrandId());
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(5, type);
        }
        // typeId has ordinal 5, hence index 6, and like brandId it is always bound.
        stmt.bindLong(6, entity.getTypeId());
 
        String year = entity.getYear();
        if (year != null) {
            stmt.bindString(7, year);
        }
        // yearId binds at index 8; every index is the ordinal plus one, ending with storeName at
        // 10.
        stmt.bindLong(8, entity.getYearId());
 
        String carNum = entity.getCarNum();
        if (carNum != null) {
            stmt.bindString(9, carNum);
        }
 
        String storeName = entity.getStoreName();
        if (storeName != null) {
            stmt.bindString(10, storeName);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CarInfo entity) {
        // Mirror of the DatabaseStatement version for Android's SQLiteStatement. A change to one
        // must be copied to the other, or the two write paths store different rows.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String mac = entity.getMac();
        if (mac != null) {
            stmt.bindString(2, mac);
        }
 
        String brand = entity.getBrand();
        if (brand != null) {
            stmt.bindString(3, brand);
        }
        stmt.bindLong(4, entity.getBrandId());
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(5, type);
        }
        stmt.bindLong(6, entity.getTypeId());
 
        String year = entity.getYear();
        if (year != null) {
            stmt.bindString(7, year);
        }
        stmt.bindLong(8, entity.getYearId());
 
        String carNum = entity.getCarNum();
        if (carNum != null) {
            stmt.bindString(9, carNum);
        }
 
        String storeName = entity.getStoreName();
        if (storeName != null) {
            stmt.bindString(10, storeName);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at the entity's offset, returning null when the row has none.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public CarInfo readEntity(Cursor cursor, int offset) {
        // Nullable columns are tested with isNull first; the three int columns are read directly
        // because their NOT NULL declaration rules out NULL.
        CarInfo entity = new CarInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // mac
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // brand
            cursor.getInt(offset + 3), // brandId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // type
            cursor.getInt(offset + 5), // typeId
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // year
            cursor.getInt(offset + 7), // yearId
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // carNum
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9) // storeName
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, CarInfo entity, int offset) {
        // Overwrites every field of the given instance from the cursor, keeping the same order and
        // null rules as the constructor path.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMac(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setBrand(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setBrandId(cursor.getInt(offset + 3));
        entity.setType(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTypeId(cursor.getInt(offset + 5));
        entity.setYear(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setYearId(cursor.getInt(offset + 7));
        entity.setCarNum(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setStoreName(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(CarInfo entity, long rowId) {
        // For an INTEGER PRIMARY KEY the insert's row id is the key, so it is written back to the
        // entity. For example, inserting into an empty table sets id to 1 and returns 1.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(CarInfo entity) {
        if(entity != null) {
            // Null for an entity that has not been inserted yet, and null for a null entity.
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CarInfo entity) {
        // A null id means the row does not exist yet, so greenDAO's save inserts instead of
        // updating.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Allows update() on CarInfo rows.
        return true;
    }
    
}
