/*
 * Maps UserCar objects, 29 fields per row, to USER_CAR for greenDAO. The Long id is an INTEGER
 * PRIMARY KEY that SQLite assigns when it is null, and updateKeyAfterInsert copies it back. MAC
 * and USER_ID are plain text columns, so the table can hold the same car for several users, and
 * queries filter on both. bindValues writes each field at ordinal plus one and readEntity reads it
 * at cursor offset plus ordinal, both in the order set by Properties. Three fields are primitive
 * ints stored NOT NULL and always written; every other field is nullable and skipped when null.
 */
package com.ixvavia.base.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ixvavia.base.bean.UserCar;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "USER_CAR".
*/
public class UserCarDao extends AbstractDao<UserCar, Long> {

    public static final String TABLENAME = "USER_CAR";

    /**
     * Properties of entity UserCar.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Key property: load and deleteByKey take this Long.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * The property name is Mac with a capital M, matching the getter getMac used in
         * bindValues; IUserCarDao filters on this property.
         */
        public final static Property Mac = new Property(1, String.class, "Mac", false, "MAC");
        /**
         * Stored as text, not a number, so numeric user ids must become strings before querying,
         * as IUserCarDao does with String.valueOf.
         */
        public final static Property UserId = new Property(2, String.class, "userId", false, "USER_ID");
        public final static Property Brand = new Property(3, String.class, "brand", false, "BRAND");
        /**
         * A nullable Long wrapper, unlike the int brand id in CarInfo, so a missing brand id reads
         * back as null.
         */
        public final static Property BrandId = new Property(4, Long.class, "brandId", false, "BRAND_ID");
        public final static Property CarNum = new Property(5, String.class, "carNum", false, "CAR_NUM");
        /**
         * Stored as text here, unlike the Long machine id in the device table.
         */
        public final static Property MachineId = new Property(6, String.class, "machineId", false, "MACHINE_ID");
        public final static Property Name = new Property(7, String.class, "name", false, "NAME");
        /**
         * A primitive int: its column is NOT NULL and it is bound on every write.
         */
        public final static Property Permission = new Property(8, int.class, "permission", false, "PERMISSION");
        /**
         * type pairs a text value with a nullable numeric typeId, and year does the same with
         * yearId.
         */
        public final static Property Type = new Property(9, String.class, "type", false, "TYPE");
        public final static Property TypeId = new Property(10, Long.class, "typeId", false, "TYPE_ID");
        /**
         * The column name follows the field name as written, which gives USERN_NME.
         */
        public final static Property UsernNme = new Property(11, String.class, "usernNme", false, "USERN_NME");
        /**
         * The field name starts with a capital letter, which the getter getCarTypePhoto and the
         * column CAR_TYPE_PHOTO carry through.
         */
        public final static Property CarTypePhoto = new Property(12, String.class, "CarTypePhoto", false, "CAR_TYPE_PHOTO");
        public final static Property Year = new Property(13, String.class, "year", false, "YEAR");
        public final static Property YearId = new Property(14, Long.class, "yearId", false, "YEAR_ID");
        /**
         * A nullable Long; the table stores only the number and fixes no unit.
         */
        public final static Property UpdateTime = new Property(15, Long.class, "updateTime", false, "UPDATE_TIME");
        /**
         * Text, not a number, so these values are stored and compared as strings; overdueTime
         * below is the same.
         */
        public final static Property EndTime = new Property(16, String.class, "endTime", false, "END_TIME");
        public final static Property OverdueTime = new Property(17, String.class, "overdueTime", false, "OVERDUE_TIME");
        /**
         * The Integer wrappers from here to FuncLevel may be null and are bound only when set.
         */
        public final static Property UserState = new Property(18, Integer.class, "UserState", false, "USER_STATE");
        public final static Property SetStatus = new Property(19, Integer.class, "setStatus", false, "SET_STATUS");
        public final static Property AdminState = new Property(20, Integer.class, "AdminState", false, "ADMIN_STATE");
        public final static Property WindowControl = new Property(21, Integer.class, "WindowControl", false, "WINDOW_CONTROL");
        public final static Property BurglarAlarm = new Property(22, Integer.class, "BurglarAlarm", false, "BURGLAR_ALARM");
        public final static Property FuncLevel = new Property(23, Integer.class, "FuncLevel", false, "FUNC_LEVEL");
        /**
         * The capital S in the field name becomes an underscore before S, so the column is
         * FOUR_SPHONE.
         */
        public final static Property FourSPhone = new Property(24, String.class, "FourSPhone", false, "FOUR_SPHONE");
        public final static Property MacControl = new Property(25, String.class, "macControl", false, "MAC_CONTROL");
        /**
         * A nullable Integer, unlike the two primitive fields after it.
         */
        public final static Property DoorIoByWin = new Property(26, Integer.class, "doorIoByWin", false, "DOOR_IO_BY_WIN");
        /**
         * The last two fields are primitive ints again, so their columns are NOT NULL and always
         * bound, at indexes 28 and 29.
         */
        public final static Property AirCondition = new Property(27, int.class, "airCondition", false, "AIR_CONDITION");
        public final static Property SeatHeating = new Property(28, int.class, "seatHeating", false, "SEAT_HEATING");
    }

    /**
     * Constructor without a session; DaoSession uses the variant below, which takes one.
     */
    public UserCarDao(DaoConfig config) {
        super(config);
    }
    
    public UserCarDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, a repeated create becomes a no-op instead of an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only PERMISSION, AIR_CONDITION and SEAT_HEATING are NOT NULL; bindValues always binds
        // those three, so an insert never leaves them NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"USER_CAR\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"MAC\" TEXT," + // 1: Mac
                "\"USER_ID\" TEXT," + // 2: userId
                "\"BRAND\" TEXT," + // 3: brand
                "\"BRAND_ID\" INTEGER," + // 4: brandId
                "\"CAR_NUM\" TEXT," + // 5: carNum
                "\"MACHINE_ID\" TEXT," + // 6: machineId
                "\"NAME\" TEXT," + // 7: name
                "\"PERMISSION\" INTEGER NOT NULL ," + // 8: permission
                "\"TYPE\" TEXT," + // 9: type
                "\"TYPE_ID\" INTEGER," + // 10: typeId
                "\"USERN_NME\" TEXT," + // 11: usernNme
                "\"CAR_TYPE_PHOTO\" TEXT," + // 12: CarTypePhoto
                "\"YEAR\" TEXT," + // 13: year
                "\"YEAR_ID\" INTEGER," + // 14: yearId
                "\"UPDATE_TIME\" INTEGER," + // 15: updateTime
                "\"END_TIME\" TEXT," + // 16: endTime
                "\"OVERDUE_TIME\" TEXT," + // 17: overdueTime
                "\"USER_STATE\" INTEGER," + // 18: UserState
                "\"SET_STATUS\" INTEGER," + // 19: setStatus
                "\"ADMIN_STATE\" INTEGER," + // 20: AdminState
                "\"WINDOW_CONTROL\" INTEGER," + // 21: WindowControl
                "\"BURGLAR_ALARM\" INTEGER," + // 22: BurglarAlarm
                "\"FUNC_LEVEL\" INTEGER," + // 23: FuncLevel
                "\"FOUR_SPHONE\" TEXT," + // 24: FourSPhone
                "\"MAC_CONTROL\" TEXT," + // 25: macControl
                "\"DOOR_IO_BY_WIN\" INTEGER," + // 26: doorIoByWin
                "\"AIR_CONDITION\" INTEGER NOT NULL ," + // 27: airCondition
                "\"SEAT_HEATING\" INTEGER NOT NULL);"); // 28: seatHeating
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, there is no error when the table is already gone.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_CAR\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserCar entity) {
        // Removes bindings left by the previous entity on this reused statement, so every null
        // field below is written as NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id stays unbound, so SQLite gives the new row a row id; a set id makes
            // insertOrReplace overwrite that row.
            stmt.bindLong(1, id);
        }
 
        String Mac = entity.getMac();
        if (Mac != null) {
            // MAC binds at index 2, its ordinal 1 plus one; each later field follows the same
            // rule.
            stmt.bindString(2, Mac);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            // userId is text, so it is bound as a string even when it holds digits.
            stmt.bindString(3, userId);
        }
 
        String brand = entity.getBrand();
        if (brand != null) {
            stmt.bindString(4, brand);
        }
 
        Long brandId = entity.getBrandId();
        if (brandId != null) {
            // bindLong for a Long column; a null brand id is skipped and stored as NULL.
            stmt.bindLong(5, brandId);
        }
 
        String carNum = entity.getCarNum();
        if (carNum != null) {
            stmt.bindString(6, carNum);
        }
 
        String machineId = entity.getMachineId();
        if (machineId != null) {
            // machineId is text in this table, so bindString is used.
            stmt.bindString(7, machineId);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(8, name);
        }
        // No null check: permission is a primitive int and is written at index 9 every time, 0
        // included.
        stmt.bindLong(9, entity.getPermission());
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(10, type);
        }
 
        Long typeId = entity.getTypeId();
        if (typeId != null) {
            stmt.bindLong(11, typeId);
        }
 
        String usernNme = entity.getUsernNme();
        if (usernNme != null) {
            stmt.bindString(12, usernNme);
        }
 
        String CarTypePhoto = entity.getCarTypePhoto();
        if (CarTypePhoto != null) {
            stmt.bindString(13, CarTypePhoto);
        }
 
        String year = entity.getYear();
        if (year != null) {
            stmt.bindString(14, year);
        }
 
        Long yearId = entity.getYearId();
        if (yearId != null) {
            stmt.bindLong(15, yearId);
        }
 
        Long updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            // Long timestamps use bindLong, while endTime and overdueTime below are text and use
            // bindString.
            stmt.bindLong(16, updateTime);
        }
 
        String endTime = entity.getEndTime();
        if (endTime != null) {
            // endTime is text, bound at index 17.
            stmt.bindString(17, endTime);
        }
 
        String overdueTime = entity.getOverdueTime();
        if (overdueTime != null) {
            stmt.bindString(18, overdueTime);
        }
 
        Integer UserState = entity.getUserState();
        if (UserState != null) {
            // Integer values are widened to long by bindLong, and a null one is left as NULL; for
            // example, a car without UserState stores NULL at index 19.
            stmt.bindLong(19, UserState);
        }
 
        Integer setStatus = entity.getSetStatus();
        if (setStatus != null) {
            stmt.bindLong(20, setStatus);
        }
 
        Integer AdminState = entity.getAdminState();
        if (AdminState != null) {
            stmt.bindLong(21, AdminState);
        }
 
        Integer WindowControl = entity.getWindowControl();
        if (WindowControl != null) {
            stmt.bindLong(22, WindowControl);
        }
 
        Integer BurglarAlarm = entity.getBurglarAlarm();
        if (BurglarAlarm != null) {
            stmt.bindLong(23, BurglarAlarm);
        }
 
        Integer FuncLevel = entity.getFuncLevel();
        if (FuncLevel != null) {
            stmt.bindLong(24, FuncLevel);
        }
 
        String FourSPhone = entity.getFourSPhone();
        if (FourSPhone != null) {
            // FourSPhone is text, bound at index 25.
            stmt.bindString(25, FourSPhone);
        }
 
        String macControl = entity.getMacControl();
        if (macControl != null) {
            // macControl is text, bound at index 26.
            stmt.bindString(26, macControl);
        }
 
        Integer doorIoByWin = entity.getDoorIoByWin();
        if (doorIoByWin != null) {
            // doorIoByWin is an Integer, so it is bound at index 27 only when non-null.
            stmt.bindLong(27, doorIoByWin);
        }
        // airCondition and seatHeating are primitive ints, bound at 28 and 29 without null checks.
        stmt.bindLong(28, entity.getAirCondition());
        stmt.bindLong(29, entity.getSeatHeating());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UserCar entity) {
        // Android SQLiteStatement path with the same 29 bindings as the DatabaseStatement version;
        // any change in one method must be repeated in the other.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Index 1 again holds the key; leaving it unbound for a null id lets SQLite pick the
            // row id.
            stmt.bindLong(1, id);
        }
 
        String Mac = entity.getMac();
        if (Mac != null) {
            stmt.bindString(2, Mac);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(3, userId);
        }
 
        String brand = entity.getBrand();
        if (brand != null) {
            stmt.bindString(4, brand);
        }
 
        Long brandId = entity.getBrandId();
        if (brandId != null) {
            stmt.bindLong(5, brandId);
        }
 
        String carNum = entity.getCarNum();
        if (carNum != null) {
            stmt.bindString(6, carNum);
        }
 
        String machineId = entity.getMachineId();
        if (machineId != null) {
            // machineId is bound as text at index 7, as in the other path.
            stmt.bindString(7, machineId);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(8, name);
        }
        // permission is again bound unconditionally, because it has no null state.
        stmt.bindLong(9, entity.getPermission());
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(10, type);
        }
 
        Long typeId = entity.getTypeId();
        if (typeId != null) {
            stmt.bindLong(11, typeId);
        }
 
        String usernNme = entity.getUsernNme();
        if (usernNme != null) {
            stmt.bindString(12, usernNme);
        }
 
        String CarTypePhoto = entity.getCarTypePhoto();
        if (CarTypePhoto != null) {
            stmt.bindString(13, CarTypePhoto);
        }
 
        String year = entity.getYear();
        if (year != null) {
            stmt.bindString(14, year);
        }
 
        Long yearId = entity.getYearId();
        if (yearId != null) {
            stmt.bindLong(15, yearId);
        }
 
        Long updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindLong(16, updateTime);
        }
 
        String endTime = entity.getEndTime();
        if (endTime != null) {
            stmt.bindString(17, endTime);
        }
 
        String overdueTime = entity.getOverdueTime();
        if (overdueTime != null) {
            stmt.bindString(18, overdueTime);
        }
 
        Integer UserState = entity.getUserState();
        if (UserState != null) {
            stmt.bindLong(19, UserState);
        }
 
        Integer setStatus = entity.getSetStatus();
        if (setStatus != null) {
            stmt.bindLong(20, setStatus);
        }
 
        Integer AdminState = entity.getAdminState();
        if (AdminState != null) {
            stmt.bindLong(21, AdminState);
        }
 
        Integer WindowControl = entity.getWindowControl();
        if (WindowControl != null) {
            stmt.bindLong(22, WindowControl);
        }
 
        Integer BurglarAlarm = entity.getBurglarAlarm();
        if (BurglarAlarm != null) {
            stmt.bindLong(23, BurglarAlarm);
        }
 
        Integer FuncLevel = entity.getFuncLevel();
        if (FuncLevel != null) {
            stmt.bindLong(24, FuncLevel);
        }
 
        String FourSPhone = entity.getFourSPhone();
        if (FourSPhone != null) {
            stmt.bindString(25, FourSPhone);
        }
 
        String macControl = entity.getMacControl();
        if (macControl != null) {
            stmt.bindString(26, macControl);
        }
 
        Integer doorIoByWin = entity.getDoorIoByWin();
        if (doorIoByWin != null) {
            stmt.bindLong(27, doorIoByWin);
        }
        stmt.bindLong(28, entity.getAirCondition());
        // Index 29 is the last parameter, matching the 29 columns of the table.
        stmt.bindLong(29, entity.getSeatHeating());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key at the entity's offset, returning null when the row has no id.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public UserCar readEntity(Cursor cursor, int offset) {
        // Builds a UserCar through its all-fields constructor in property order. Nullable columns
        // are null-checked, while permission, airCondition and seatHeating at offset plus 8, 27
        // and 28 are read directly as NOT NULL ints.
        UserCar entity = new UserCar( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // Mac
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // userId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // brand
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // brandId
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // carNum
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // machineId
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // name
            cursor.getInt(offset + 8), // permission
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // type
            cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10), // typeId
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // usernNme
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // CarTypePhoto
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // year
            cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14), // yearId
            cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15), // updateTime
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // endTime
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // overdueTime
            cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18), // UserState
            cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19), // setStatus
            cursor.isNull(offset + 20) ? null : cursor.getInt(offset + 20), // AdminState
            cursor.isNull(offset + 21) ? null : cursor.getInt(offset + 21), // WindowControl
            cursor.isNull(offset + 22) ? null : cursor.getInt(offset + 22), // BurglarAlarm
            cursor.isNull(offset + 23) ? null : cursor.getInt(offset + 23), // FuncLevel
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // FourSPhone
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // macControl
            cursor.isNull(offset + 26) ? null : cursor.getInt(offset + 26), // doorIoByWin
            cursor.getInt(offset + 27), // airCondition
            cursor.getInt(offset + 28) // seatHeating
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, UserCar entity, int offset) {
        // Refills an existing UserCar from the cursor through its setters, with the same column
        // positions and null handling as the constructor path.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMac(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUserId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setBrand(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setBrandId(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setCarNum(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setMachineId(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setName(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        // Read without a null check, like the other NOT NULL ints.
        entity.setPermission(cursor.getInt(offset + 8));
        entity.setType(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setTypeId(cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10));
        entity.setUsernNme(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setCarTypePhoto(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setYear(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setYearId(cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14));
        entity.setUpdateTime(cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15));
        entity.setEndTime(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setOverdueTime(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        // Integer fields call getInt only after isNull, so a stored NULL stays null instead of
        // becoming a number.
        entity.setUserState(cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18));
        entity.setSetStatus(cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19));
        entity.setAdminState(cursor.isNull(offset + 20) ? null : cursor.getInt(offset + 20));
        entity.setWindowControl(cursor.isNull(offset + 21) ? null : cursor.getInt(offset + 21));
        entity.setBurglarAlarm(cursor.isNull(offset + 22) ? null : cursor.getInt(offset + 22));
        entity.setFuncLevel(cursor.isNull(offset + 23) ? null : cursor.getInt(offset + 23));
        entity.setFourSPhone(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setMacControl(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setDoorIoByWin(cursor.isNull(offset + 26) ? null : cursor.getInt(offset + 26));
        // The last two columns, at offsets 27 and 28, are read as plain ints.
        entity.setAirCondition(cursor.getInt(offset + 27));
        entity.setSeatHeating(cursor.getInt(offset + 28));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(UserCar entity, long rowId) {
        // For an INTEGER PRIMARY KEY table the new row id is the key, so it is stored on the
        // entity. For example, an object inserted as row 12 then has id 12, and later saves
        // address row 12.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(UserCar entity) {
        if(entity != null) {
            // Null before the first insert, and null for a null entity.
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(UserCar entity) {
        // A null id tells greenDAO's save to insert the car instead of updating it.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Enables update() for UserCar rows.
        return true;
    }
    
}
