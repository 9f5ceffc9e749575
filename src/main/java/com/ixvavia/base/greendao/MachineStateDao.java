/*
 * Maps MachineState objects to rows of the SQLite table MACHINE_STATE and back, using greenDAO's
 * AbstractDao with a Long key held in machineId. Each of the 38 columns has a fixed ordinal n in
 * Properties. The same n is used as the column position in createTable, as bind index n + 1 in
 * both bindValues methods, and as cursor column offset + n in readKey and both readEntity methods.
 * AbstractDao drives the calls: it binds an entity before running an insert or update, turns query
 * rows back into objects through readEntity, and after an insert passes the new row id to
 * updateKeyAfterInsert. Adding, removing or reordering a column therefore means changing every one
 * of these places together.
 */
package com.ixvavia.base.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ixvavia.base.bean.MachineState;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "MACHINE_STATE".
*/
public class MachineStateDao extends AbstractDao<MachineState, Long> {

    /**
     * Name of the table as used in the SQL below; createTable and dropTable write the same quoted
     * literal instead of reading this constant, so a rename has to touch all three.
     */
    public static final String TABLENAME = "MACHINE_STATE";

    /**
     * Properties of entity MachineState.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key, stored in the "_id" column. createTable declares it
         * INTEGER PRIMARY KEY, so in SQLite it is an alias for the row id and can be left unbound
         * for the database to assign on insert.
         */
        public final static Property MachineId = new Property(0, Long.class, "machineId", true, "_id");
        /**
         * A separate nullable column named ID, not the key: hasKey, getKey and
         * updateKeyAfterInsert only ever use machineId.
         */
        public final static Property Id = new Property(1, Long.class, "Id", false, "ID");
        /**
         * Ordinals 2 to 28 are nullable TEXT columns; each maps between a Java String and SQL
         * text, with null and NULL carried both ways.
         */
        public final static Property Bluetooth_state = new Property(2, String.class, "bluetooth_state", false, "BLUETOOTH_STATE");
        public final static Property Car_door = new Property(3, String.class, "car_door", false, "CAR_DOOR");
        public final static Property Car_lock = new Property(4, String.class, "car_lock", false, "CAR_LOCK");
        public final static Property Car_trunk = new Property(5, String.class, "car_trunk", false, "CAR_TRUNK");
        public final static Property Car_window = new Property(6, String.class, "car_window", false, "CAR_WINDOW");
        public final static Property ACC = new Property(7, String.class, "ACC", false, "ACC");
        public final static Property Car_find = new Property(8, String.class, "car_find", false, "CAR_FIND");
        public final static Property Car_light = new Property(9, String.class, "car_light", false, "CAR_LIGHT");
        public final static Property Car_moving = new Property(10, String.class, "car_moving", false, "CAR_MOVING");
        public final static Property Hood = new Property(11, String.class, "hood", false, "HOOD");
        public final static Property Lf_door_open = new Property(12, String.class, "lf_door_open", false, "LF_DOOR_OPEN");
        public final static Property Lf_win_open = new Property(13, String.class, "lf_win_open", false, "LF_WIN_OPEN");
        public final static Property Lock_door = new Property(14, String.class, "lock_door", false, "LOCK_DOOR");
        public final static Property On_defend = new Property(15, String.class, "on_defend", false, "ON_DEFEND");
        public final static Property Lock_door1 = new Property(16, String.class, "lock_door1", false, "LOCK_DOOR1");
        public final static Property Lr_door_open = new Property(17, String.class, "lr_door_open", false, "LR_DOOR_OPEN");
        public final static Property Lr_win_open = new Property(18, String.class, "lr_win_open", false, "LR_WIN_OPEN");
        public final static Property Park_gear = new Property(19, String.class, "park_gear", false, "PARK_GEAR");
        public final static Property Rab = new Property(20, String.class, "rab", false, "RAB");
        public final static Property Rf = new Property(21, String.class, "rf", false, "RF");
        public final static Property Rf_door_open = new Property(22, String.class, "rf_door_open", false, "RF_DOOR_OPEN");
        public final static Property Rf_win_open = new Property(23, String.class, "rf_win_open", false, "RF_WIN_OPEN");
        public final static Property Roof_open = new Property(24, String.class, "roof_open", false, "ROOF_OPEN");
        public final static Property Rr_door_open = new Property(25, String.class, "rr_door_open", false, "RR_DOOR_OPEN");
        public final static Property Rr_win_open = new Property(26, String.class, "rr_win_open", false, "RR_WIN_OPEN");
        public final static Property Wash = new Property(27, String.class, "wash", false, "WASH");
        public final static Property Car_work = new Property(28, String.class, "car_work", false, "CAR_WORK");
        /**
         * Declared with primitive int, so the column is INTEGER NOT NULL, the value is bound
         * without a null check and read back without an isNull test; temp at ordinal 32 and
         * voltage at ordinal 35 follow the same rule.
         */
        public final static Property Gprs_signal = new Property(29, int.class, "gprs_signal", false, "GPRS_SIGNAL");
        /**
         * Boxed Integer, so unlike gprs_signal this column accepts NULL and is only bound when
         * set; car_protect at ordinal 37 works the same way.
         */
        public final static Property Device_wake = new Property(30, Integer.class, "device_wake", false, "DEVICE_WAKE");
        public final static Property Gps_state = new Property(31, String.class, "gps_state", false, "GPS_STATE");
        public final static Property Temp = new Property(32, int.class, "temp", false, "TEMP");
        public final static Property Update_time = new Property(33, String.class, "update_time", false, "UPDATE_TIME");
        /**
         * Nullable Long stored as INTEGER; createTable declares no constraint on it, so any value
         * or NULL is accepted.
         */
        public final static Property UserId = new Property(34, Long.class, "userId", false, "USER_ID");
        public final static Property Voltage = new Property(35, int.class, "voltage", false, "VOLTAGE");
        public final static Property Mac = new Property(36, String.class, "mac", false, "MAC");
        public final static Property Car_protect = new Property(37, Integer.class, "car_protect", false, "CAR_PROTECT");
    }


    /**
     * Constructor for use without a session; the config supplies the database and table metadata
     * that AbstractDao works from.
     */
    public MachineStateDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Session-aware constructor; the session is handed to AbstractDao and not used elsewhere in
     * this class.
     */
    public MachineStateDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement begins CREATE TABLE IF NOT EXISTS "MACHINE_STATE"
        // and does nothing when the table is already there; with false it fails in that case.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order must match the Properties ordinals noted at the end of each line.
        // GPRS_SIGNAL, TEMP and VOLTAGE are the only columns declared NOT NULL, matching the three
        // primitive int properties.
        db.execSQL("CREATE TABLE " + constraint + "\"MACHINE_STATE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: machineId
                "\"ID\" INTEGER," + // 1: Id
                "\"BLUETOOTH_STATE\" TEXT," + // 2: bluetooth_state
                "\"CAR_DOOR\" TEXT," + // 3: car_door
                "\"CAR_LOCK\" TEXT," + // 4: car_lock
                "\"CAR_TRUNK\" TEXT," + // 5: car_trunk
                "\"CAR_WINDOW\" TEXT," + // 6: car_window
                "\"ACC\" TEXT," + // 7: ACC
                "\"CAR_FIND\" TEXT," + // 8: car_find
                "\"CAR_LIGHT\" TEXT," + // 9: car_light
                "\"CAR_MOVING\" TEXT," + // 10: car_moving
                "\"HOOD\" TEXT," + // 11: hood
                "\"LF_DOOR_OPEN\" TEXT," + // 12: lf_door_open
                "\"LF_WIN_OPEN\" TEXT," + // 13: lf_win_open
                "\"LOCK_DOOR\" TEXT," + // 14: lock_door
                "\"ON_DEFEND\" TEXT," + // 15: on_defend
                "\"LOCK_DOOR1\" TEXT," + // 16: lock_door1
                "\"LR_DOOR_OPEN\" TEXT," + // 17: lr_door_open
                "\"LR_WIN_OPEN\" TEXT," + // 18: lr_win_open
                "\"PARK_GEAR\" TEXT," + // 19: park_gear
                "\"RAB\" TEXT," + // 20: rab
                "\"RF\" TEXT," + // 21: rf
                "\"RF_DOOR_OPEN\" TEXT," + // 22: rf_door_open
                "\"RF_WIN_OPEN\" TEXT," + // 23: rf_win_open
                "\"ROOF_OPEN\" TEXT," + // 24: roof_open
                "\"RR_DOOR_OPEN\" TEXT," + // 25: rr_door_open
                "\"RR_WIN_OPEN\" TEXT," + // 26: rr_win_open
                "\"WASH\" TEXT," + // 27: wash
                "\"CAR_WORK\" TEXT," + // 28: car_work
                "\"GPRS_SIGNAL\" INTEGER NOT NULL ," + // 29: gprs_signal
                "\"DEVICE_WAKE\" INTEGER," + // 30: device_wake
                "\"GPS_STATE\" TEXT," + // 31: gps_state
                "\"TEMP\" INTEGER NOT NULL ," + // 32: temp
                "\"UPDATE_TIME\" TEXT," + // 33: update_time
                "\"USER_ID\" INTEGER," + // 34: userId
                "\"VOLTAGE\" INTEGER NOT NULL ," + // 35: voltage
                "\"MAC\" TEXT," + // 36: mac
                "\"CAR_PROTECT\" INTEGER);"); // 37: car_protect
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true this gives DROP TABLE IF EXISTS "MACHINE_STATE", which succeeds even
        // when the table is missing; with false it gives a plain DROP TABLE, which fails in that
        // case. Stored rows are lost either way.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MACHINE_STATE\"";
        db.execSQL(sql);
    }

    /**
     * Fills the 38 parameters of an insert or update statement from the entity in Properties
     * order, using parameter index ordinal + 1 because SQL parameters are numbered from 1. A null
     * object field is skipped, which leaves its parameter NULL.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, MachineState entity) {
        // A compiled statement can be used for many entities, so clearing first is what makes a
        // skipped parameter NULL rather than the value bound for the previous entity.
        stmt.clearBindings();
 
        // When machineId is null, parameter 1 stays NULL; on insert SQLite then chooses a new row
        // id for the INTEGER PRIMARY KEY column, and updateKeyAfterInsert copies it back.
        Long machineId = entity.getMachineId();
        if (machineId != null) {
            stmt.bindLong(1, machineId);
        }
 
        // Id goes to parameter 2, the plain ID column, and has no effect on which row an insert
        // creates.
        Long Id = entity.getId();
        if (Id != null) {
            stmt.bindLong(2, Id);
        }
 
        String bluetooth_state = entity.getBluetooth_state();
        if (bluetooth_state != null) {
            stmt.bindString(3, bluetooth_state);
        }
 
        String car_door = entity.getCar_door();
        if (car_door != null) {
            stmt.bindString(4, car_door);
        }
 
        String car_lock = entity.getCar_lock();
        if (car_lock != null) {
            stmt.bindString(5, car_lock);
        }
 
        String car_trunk = entity.getCar_trunk();
        if (car_trunk != null) {
            stmt.bindString(6, car_trunk);
        }
 
        String car_window = entity.getCar_window();
        if (car_window != null) {
            stmt.bindString(7, car_window);
        }
 
        String ACC = entity.getACC();
        if (ACC != null) {
            stmt.bindString(8, ACC);
        }
 
        String car_find = entity.getCar_find();
        if (car_find != null) {
            stmt.bindString(9, car_find);
        }
 
        String car_light = entity.getCar_light();
        if (car_light != null) {
            stmt.bindString(10, car_light);
        }
 
        String car_moving = entity.getCar_moving();
        if (car_moving != null) {
            stmt.bindString(11, car_moving);
        }
 
        String hood = entity.getHood();
        if (hood != null) {
            stmt.bindString(12, hood);
        }
 
        String lf_door_open = entity.getLf_door_open();
        if (lf_door_open != null) {
            stmt.bindString(13, lf_door_open);
        }
 
        String lf_win_open = entity.getLf_win_open();
        if (lf_win_open != null) {
            stmt.bindString(14, lf_win_open);
        }
 
        String lock_door = entity.getLock_door();
        if (lock_door != null) {
            stmt.bindString(15, lock_door);
        }
 
        String on_defend = entity.getOn_defend();
        if (on_defend != null) {
            stmt.bindString(16, on_defend);
        }
 
        String lock_door1 = entity.getLock_door1();
        if (lock_door1 != null) {
            stmt.bindString(17, lock_door1);
        }
 
        String lr_door_open = entity.getLr_door_open();
        if (lr_door_open != null) {
            stmt.bindString(18, lr_door_open);
        }
 
        String lr_win_open = entity.getLr_win_open();
        if (lr_win_open != null) {
            stmt.bindString(19, lr_win_open);
        }
 
        String park_gear = entity.getPark_gear();
        if (park_gear != null) {
            stmt.bindString(20, park_gear);
        }
 
        String rab = entity.getRab();
        if (rab != null) {
            stmt.bindString(21, rab);
        }
 
        String rf = entity.getRf();
        if (rf != null) {
            stmt.bindString(22, rf);
        }
 
        String rf_door_open = entity.getRf_door_open();
        if (rf_door_open != null) {
            stmt.bindString(23, rf_door_open);
        }
 
        String rf_win_open = entity.getRf_win_open();
        if (rf_win_open != null) {
            stmt.bindString(24, rf_win_open);
        }
 
        String roof_open = entity.getRoof_open();
        if (roof_open != null) {
            stmt.bindString(25, roof_open);
        }
 
        String rr_door_open = entity.getRr_door_open();
        if (rr_door_open != null) {
            stmt.bindString(26, rr_door_open);
        }
 
        String rr_win_open = entity.getRr_win_open();
        if (rr_win_open != null) {
            stmt.bindString(27, rr_win_open);
        }
 
        String wash = entity.getWash();
        if (wash != null) {
            stmt.bindString(28, wash);
        }
 
        String car_work = entity.getCar_work();
        if (car_work != null) {
            stmt.bindString(29, car_work);
        }
        // gprs_signal is a primitive int, so there is no null branch and it is always bound,
        // satisfying the NOT NULL column; the int widens to long for bindLong.
        stmt.bindLong(30, entity.getGprs_signal());
 
        // device_wake is a boxed Integer; the null check keeps it from being auto-unboxed while
        // null, which would throw, and a present value widens to long.
        Integer device_wake = entity.getDevice_wake();
        if (device_wake != null) {
            stmt.bindLong(31, device_wake);
        }
 
        String gps_state = entity.getGps_state();
        if (gps_state != null) {
            stmt.bindString(32, gps_state);
        }
        // temp, like gprs_signal, is bound unconditionally into its NOT NULL column.
        stmt.bindLong(33, entity.getTemp());
 
        String update_time = entity.getUpdate_time();
        if (update_time != null) {
            stmt.bindString(34, update_time);
        }
 
        // userId is a boxed Long, so it gets the same null guard as the other object fields before
        // binding.
        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(35, userId);
        }
        // voltage is the third primitive int and likewise always bound.
        stmt.bindLong(36, entity.getVoltage());
 
        String mac = entity.getMac();
        if (mac != null) {
            stmt.bindString(37, mac);
        }
 
        // car_protect fills the last parameter, 38, which must equal the statement's parameter
        // count; a new column would need index 39 here and in the other overload.
        Integer car_protect = entity.getCar_protect();
        if (car_protect != null) {
            stmt.bindLong(38, car_protect);
        }
    }

    /**
     * Same binding as the DatabaseStatement overload, but for a raw Android SQLiteStatement. The
     * two must keep identical indices and null handling, or rows written through one path would
     * differ from rows written through the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, MachineState entity) {
        stmt.clearBindings();
 
        // As in the other overload, a null machineId leaves parameter 1 NULL so SQLite assigns the
        // row id on insert.
        Long machineId = entity.getMachineId();
        if (machineId != null) {
            stmt.bindLong(1, machineId);
        }
 
        Long Id = entity.getId();
        if (Id != null) {
            stmt.bindLong(2, Id);
        }
 
        String bluetooth_state = entity.getBluetooth_state();
        if (bluetooth_state != null) {
            stmt.bindString(3, bluetooth_state);
        }
 
        String car_door = entity.getCar_door();
        if (car_door != null) {
            stmt.bindString(4, car_door);
        }
 
        String car_lock = entity.getCar_lock();
        if (car_lock != null) {
            stmt.bindString(5, car_lock);
        }
 
        String car_trunk = entity.getCar_trunk();
        if (car_trunk != null) {
            stmt.bindString(6, car_trunk);
        }
 
        String car_window = entity.getCar_window();
        if (car_window != null) {
            stmt.bindString(7, car_window);
        }
 
        String ACC = entity.getACC();
        if (ACC != null) {
            stmt.bindString(8, ACC);
        }
 
        String car_find = entity.getCar_find();
        if (car_find != null) {
            stmt.bindString(9, car_find);
        }
 
        String car_light = entity.getCar_light();
        if (car_light != null) {
            stmt.bindString(10, car_light);
        }
 
        String car_moving = entity.getCar_moving();
        if (car_moving != null) {
            stmt.bindString(11, car_moving);
        }
 
        String hood = entity.getHood();
        if (hood != null) {
            stmt.bindString(12, hood);
        }
 
        String lf_door_open = entity.getLf_door_open();
        if (lf_door_open != null) {
            stmt.bindString(13, lf_door_open);
        }
 
        String lf_win_open = entity.getLf_win_open();
        if (lf_win_open != null) {
            stmt.bindString(14, lf_win_open);
        }
 
        String lock_door = entity.getLock_door();
        if (lock_door != null) {
            stmt.bindString(15, lock_door);
        }
 
        String on_defend = entity.getOn_defend();
        if (on_defend != null) {
            stmt.bindString(16, on_defend);
        }
 
        String lock_door1 = entity.getLock_door1();
        if (lock_door1 != null) {
            stmt.bindString(17, lock_door1);
        }
 
        String lr_door_open = entity.getLr_door_open();
        if (lr_door_open != null) {
            stmt.bindString(18, lr_door_open);
        }
 
        String lr_win_open = entity.getLr_win_open();
        if (lr_win_open != null) {
            stmt.bindString(19, lr_win_open);
        }
 
        String park_gear = entity.getPark_gear();
        if (park_gear != null) {
            stmt.bindString(20, park_gear);
        }
 
        String rab = entity.getRab();
        if (rab != null) {
            stmt.bindString(21, rab);
        }
 
        String rf = entity.getRf();
        if (rf != null) {
            stmt.bindString(22, rf);
        }
 
        String rf_door_open = entity.getRf_door_open();
        if (rf_door_open != null) {
            stmt.bindString(23, rf_door_open);
        }
 
        String rf_win_open = entity.getRf_win_open();
        if (rf_win_open != null) {
            stmt.bindString(24, rf_win_open);
        }
 
        String roof_open = entity.getRoof_open();
        if (roof_open != null) {
            stmt.bindString(25, roof_open);
        }
 
        String rr_door_open = entity.getRr_door_open();
        if (rr_door_open != null) {
            stmt.bindString(26, rr_door_open);
        }
 
        String rr_win_open = entity.getRr_win_open();
        if (rr_win_open != null) {
            stmt.bindString(27, rr_win_open);
        }
 
        String wash = entity.getWash();
        if (wash != null) {
            stmt.bindString(28, wash);
        }
 
        String car_work = entity.getCar_work();
        if (car_work != null) {
            stmt.bindString(29, car_work);
        }
        // No null check for gprs_signal, temp or voltage in this overload either, because their
        // values are primitive ints.
        stmt.bindLong(30, entity.getGprs_signal());
 
        Integer device_wake = entity.getDevice_wake();
        if (device_wake != null) {
            stmt.bindLong(31, device_wake);
        }
 
        String gps_state = entity.getGps_state();
        if (gps_state != null) {
            stmt.bindString(32, gps_state);
        }
        stmt.bindLong(33, entity.getTemp());
 
        String update_time = entity.getUpdate_time();
        if (update_time != null) {
            stmt.bindString(34, update_time);
        }
 
        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(35, userId);
        }
        stmt.bindLong(36, entity.getVoltage());
 
        String mac = entity.getMac();
        if (mac != null) {
            stmt.bindString(37, mac);
        }
 
        // Final parameter 38, guarded against unboxing a null Integer exactly as above.
        Integer car_protect = entity.getCar_protect();
        if (car_protect != null) {
            stmt.bindLong(38, car_protect);
        }
    }

    /**
     * Reads only the key column at offset + 0 and gives null for SQL NULL. offset is the cursor
     * position of this entity's first column, so with offset 5 the key comes from column 5.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * Builds a new MachineState by passing all 38 column values to its constructor in ordinal
     * order. The argument order must match that constructor's parameter list; a swapped pair of
     * String arguments would still compile and silently store values in the wrong fields.
     */
    @Override
    public MachineState readEntity(Cursor cursor, int offset) {
        // Nullable columns go through isNull first because Cursor's getLong and getInt return
        // primitives and cannot represent NULL. gprs_signal, temp and voltage skip the test since
        // their columns are NOT NULL. With offset 5, car_protect is read from column 42.
        MachineState entity = new MachineState( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // machineId
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // Id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // bluetooth_state
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // car_door
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // car_lock
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // car_trunk
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // car_window
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // ACC
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // car_find
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // car_light
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // car_moving
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // hood
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // lf_door_open
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // lf_win_open
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // lock_door
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // on_defend
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // lock_door1
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // lr_door_open
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // lr_win_open
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // park_gear
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // rab
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // rf
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // rf_door_open
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // rf_win_open
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // roof_open
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // rr_door_open
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // rr_win_open
            cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // wash
            cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28), // car_work
            cursor.getInt(offset + 29), // gprs_signal
            cursor.isNull(offset + 30) ? null : cursor.getInt(offset + 30), // device_wake
            cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31), // gps_state
            cursor.getInt(offset + 32), // temp
            cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33), // update_time
            cursor.isNull(offset + 34) ? null : cursor.getLong(offset + 34), // userId
            cursor.getInt(offset + 35), // voltage
            cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36), // mac
            cursor.isNull(offset + 37) ? null : cursor.getInt(offset + 37) // car_protect
        );
        return entity;
    }
     
    /**
     * Overwrites every field of an existing entity from the current row instead of allocating a
     * new one, using the same offsets as the constructor path; machineId is set too, so the object
     * takes the row's key.
     */
    @Override
    public void readEntity(Cursor cursor, MachineState entity, int offset) {
        entity.setMachineId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setBluetooth_state(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCar_door(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCar_lock(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCar_trunk(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCar_window(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setACC(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setCar_find(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setCar_light(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setCar_moving(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setHood(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setLf_door_open(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setLf_win_open(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setLock_door(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setOn_defend(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setLock_door1(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setLr_door_open(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setLr_win_open(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setPark_gear(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setRab(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setRf(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setRf_door_open(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setRf_win_open(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setRoof_open(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setRr_door_open(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setRr_win_open(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setWash(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setCar_work(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        // The three NOT NULL int columns are read without an isNull test, matching the constructor
        // path.
        entity.setGprs_signal(cursor.getInt(offset + 29));
        entity.setDevice_wake(cursor.isNull(offset + 30) ? null : cursor.getInt(offset + 30));
        entity.setGps_state(cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31));
        entity.setTemp(cursor.getInt(offset + 32));
        entity.setUpdate_time(cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33));
        entity.setUserId(cursor.isNull(offset + 34) ? null : cursor.getLong(offset + 34));
        entity.setVoltage(cursor.getInt(offset + 35));
        entity.setMac(cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36));
        // car_protect is read as a boxed Integer, so a NULL in the row clears any value the entity
        // held before.
        entity.setCar_protect(cursor.isNull(offset + 37) ? null : cursor.getInt(offset + 37));
     }
    
    /**
     * Called after an insert with the row id SQLite returned. Because "_id" is an INTEGER PRIMARY
     * KEY, the row id is the key itself, so storing it in machineId lets later updates and deletes
     * find the row. For example, an entity inserted with a null machineId that lands as row 17
     * leaves here with machineId 17, and 17 is returned.
     */
    @Override
    protected final Long updateKeyAfterInsert(MachineState entity, long rowId) {
        entity.setMachineId(rowId);
        return rowId;
    }
    
    /**
     * A null entity yields null instead of throwing; otherwise the key is machineId, which may
     * itself be null before the first insert.
     */
    @Override
    public Long getKey(MachineState entity) {
        if(entity != null) {
            return entity.getMachineId();
        } else {
            return null;
        }
    }

    /**
     * True exactly when machineId is set; Id plays no part. The entity is dereferenced directly,
     * so it must be non-null here.
     */
    @Override
    public boolean hasKey(MachineState entity) {
        return entity.getMachineId() != null;
    }

    /**
     * Returning true allows AbstractDao's update operations for this entity type; they locate the
     * row by the machineId key.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
