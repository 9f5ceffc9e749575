/*
 * Maps CarSetting objects to rows of the CAR_SETTING SQLite table for greenDAO, keyed by the text
 * column MAC. One column order is shared by the Properties ordinals, createTable, the bind indexes
 * in both bindValues methods, and the cursor offsets in readKey and both readEntity methods.
 * Adding or moving a column therefore means changing every one of them together. The greenDAO base
 * class drives the flow: it writes an entity through bindValues, reads rows back through
 * readEntity, and tracks each entity by its MAC string through getKey, hasKey and
 * updateKeyAfterInsert. Columns backed by Integer or String accept NULL, while those backed by int
 * are NOT NULL.
 */
package com.ixvavia.base.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ixvavia.base.bean.CarSetting;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "CAR_SETTING".
*/
public class CarSettingDao extends AbstractDao<CarSetting, String> {

    /**
     * Table name for this DAO; it must match the quoted name used in createTable and dropTable.
     */
    public static final String TABLENAME = "CAR_SETTING";

    /**
     * Properties of entity CarSetting.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 and the only property whose primary-key flag (fourth argument) is true, which
         * is why the DAO's key type is String.
         */
        public final static Property Mac = new Property(0, String.class, "mac", true, "MAC");
        /**
         * Each Property takes ordinal, Java type, field name, primary-key flag and column name;
         * the column name must equal the one in createTable for QueryBuilder conditions built from
         * it to hit the right column.
         */
        public final static Property AutoDistance = new Property(1, int.class, "autoDistance", false, "AUTO_DISTANCE");
        public final static Property AutoLightTime = new Property(2, int.class, "autoLightTime", false, "AUTO_LIGHT_TIME");
        public final static Property AutoUnlock = new Property(3, int.class, "autoUnlock", false, "AUTO_UNLOCK");
        public final static Property AutoWindowOff = new Property(4, int.class, "autoWindowOff", false, "AUTO_WINDOW_OFF");
        public final static Property AutoWindowOn = new Property(5, int.class, "autoWindowOn", false, "AUTO_WINDOW_ON");
        /**
         * An ordinary int column: its primary-key flag is false, so duplicate values are allowed
         * and entities are still identified by Mac.
         */
        public final static Property Id = new Property(6, int.class, "id", false, "ID");
        public final static Property MachineId = new Property(7, int.class, "machineId", false, "MACHINE_ID");
        public final static Property RunFriday = new Property(8, int.class, "runFriday", false, "RUN_FRIDAY");
        public final static Property RunLowPower = new Property(9, int.class, "runLowPower", false, "RUN_LOW_POWER");
        public final static Property RunMonday = new Property(10, int.class, "runMonday", false, "RUN_MONDAY");
        public final static Property RunSaturday = new Property(11, int.class, "runSaturday", false, "RUN_SATURDAY");
        public final static Property RunSunday = new Property(12, int.class, "runSunday", false, "RUN_SUNDAY");
        /**
         * First nullable number: Integer.class here pairs with a column created without NOT NULL
         * and read back as null when empty, unlike the int properties around it.
         */
        public final static Property RunTempSense = new Property(13, Integer.class, "runTempSense", false, "RUN_TEMP_SENSE");
        public final static Property RunTempTargetSum = new Property(14, Integer.class, "runTempTargetSum", false, "RUN_TEMP_TARGET_SUM");
        public final static Property RunTempTargetWin = new Property(15, Integer.class, "runTempTargetWin", false, "RUN_TEMP_TARGET_WIN");
        public final static Property RunTempTarget = new Property(16, int.class, "runTempTarget", false, "RUN_TEMP_TARGET");
        public final static Property RunThursday = new Property(17, int.class, "runThursday", false, "RUN_THURSDAY");
        /**
         * Ordinal 18 becomes bind index 19 and cursor column offset + 18; every property follows
         * this ordinal to index rule.
         */
        public final static Property RunTimeOne = new Property(18, String.class, "runTimeOne", false, "RUN_TIME_ONE");
        public final static Property RunTimeTwo = new Property(19, String.class, "runTimeTwo", false, "RUN_TIME_TWO");
        public final static Property RunTuesday = new Property(20, int.class, "runTuesday", false, "RUN_TUESDAY");
        public final static Property RunWednesday = new Property(21, int.class, "runWednesday", false, "RUN_WEDNESDAY");
        public final static Property RunWorkDay = new Property(22, int.class, "runWorkDay", false, "RUN_WORK_DAY");
        public final static Property MaintainSwitch = new Property(23, Integer.class, "maintainSwitch", false, "MAINTAIN_SWITCH");
        public final static Property VolumeSwitch = new Property(24, int.class, "volumeSwitch", false, "VOLUME_SWITCH");
        public final static Property AutoEngineOffTime = new Property(25, Integer.class, "autoEngineOffTime", false, "AUTO_ENGINE_OFF_TIME");
        public final static Property BluetoothShake = new Property(26, Integer.class, "bluetoothShake", false, "BLUETOOTH_SHAKE");
        public final static Property KeepBackground = new Property(27, Integer.class, "keepBackground", false, "KEEP_BACKGROUND");
        public final static Property EngineDoor = new Property(28, Integer.class, "engineDoor", false, "ENGINE_DOOR");
        public final static Property LfDoor = new Property(29, Integer.class, "lfDoor", false, "LF_DOOR");
        public final static Property LrDoor = new Property(30, Integer.class, "lrDoor", false, "LR_DOOR");
        public final static Property RfDoor = new Property(31, Integer.class, "rfDoor", false, "RF_DOOR");
        public final static Property RrDoor = new Property(32, Integer.class, "rrDoor", false, "RR_DOOR");
        /**
         * Last ordinal, 33, so the table has 34 columns and the bind indexes run from 1 to 34.
         */
        public final static Property VoiceWarn = new Property(33, Integer.class, "voiceWarn", false, "VOICE_WARN");
    }


    /**
     * Form used when no session is attached; the DaoConfig carries the table metadata the base
     * class works from.
     */
    public CarSettingDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Form used when the DAO belongs to a DaoSession; the base class keeps the session reference.
     */
    public CarSettingDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the SQL reads CREATE TABLE IF NOT EXISTS "CAR_SETTING" (...),
        // which leaves an existing table untouched; with false an existing table makes execSQL
        // throw.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here fixes ordinals 0 to 33: int fields get INTEGER NOT NULL, Integer and
        // String fields get nullable INTEGER or TEXT, and MAC is TEXT PRIMARY KEY NOT NULL, so no
        // row can be stored without a MAC.
        db.execSQL("CREATE TABLE " + constraint + "\"CAR_SETTING\" (" + //
                "\"MAC\" TEXT PRIMARY KEY NOT NULL ," + // 0: mac
                "\"AUTO_DISTANCE\" INTEGER NOT NULL ," + // 1: autoDistance
                "\"AUTO_LIGHT_TIME\" INTEGER NOT NULL ," + // 2: autoLightTime
                "\"AUTO_UNLOCK\" INTEGER NOT NULL ," + // 3: autoUnlock
                "\"AUTO_WINDOW_OFF\" INTEGER NOT NULL ," + // 4: autoWindowOff
                "\"AUTO_WINDOW_ON\" INTEGER NOT NULL ," + // 5: autoWindowOn
                "\"ID\" INTEGER NOT NULL ," + // 6: id
                "\"MACHINE_ID\" INTEGER NOT NULL ," + // 7: machineId
                "\"RUN_FRIDAY\" INTEGER NOT NULL ," + // 8: runFriday
                "\"RUN_LOW_POWER\" INTEGER NOT NULL ," + // 9: runLowPower
                "\"RUN_MONDAY\" INTEGER NOT NULL ," + // 10: runMonday
                "\"RUN_SATURDAY\" INTEGER NOT NULL ," + // 11: runSaturday
                "\"RUN_SUNDAY\" INTEGER NOT NULL ," + // 12: runSunday
                "\"RUN_TEMP_SENSE\" INTEGER," + // 13: runTempSense
                "\"RUN_TEMP_TARGET_SUM\" INTEGER," + // 14: runTempTargetSum
                "\"RUN_TEMP_TARGET_WIN\" INTEGER," + // 15: runTempTargetWin
                "\"RUN_TEMP_TARGET\" INTEGER NOT NULL ," + // 16: runTempTarget
                "\"RUN_THURSDAY\" INTEGER NOT NULL ," + // 17: runThursday
                "\"RUN_TIME_ONE\" TEXT," + // 18: runTimeOne
                "\"RUN_TIME_TWO\" TEXT," + // 19: runTimeTwo
                "\"RUN_TUESDAY\" INTEGER NOT NULL ," + // 20: runTuesday
                "\"RUN_WEDNESDAY\" INTEGER NOT NULL ," + // 21: runWednesday
                "\"RUN_WORK_DAY\" INTEGER NOT NULL ," + // 22: runWorkDay
                "\"MAINTAIN_SWITCH\" INTEGER," + // 23: maintainSwitch
                "\"VOLUME_SWITCH\" INTEGER NOT NULL ," + // 24: volumeSwitch
                "\"AUTO_ENGINE_OFF_TIME\" INTEGER," + // 25: autoEngineOffTime
                "\"BLUETOOTH_SHAKE\" INTEGER," + // 26: bluetoothShake
                "\"KEEP_BACKGROUND\" INTEGER," + // 27: keepBackground
                "\"ENGINE_DOOR\" INTEGER," + // 28: engineDoor
                "\"LF_DOOR\" INTEGER," + // 29: lfDoor
                "\"LR_DOOR\" INTEGER," + // 30: lrDoor
                "\"RF_DOOR\" INTEGER," + // 31: rfDoor
                "\"RR_DOOR\" INTEGER," + // 32: rrDoor
                "\"VOICE_WARN\" INTEGER);"); // 33: voiceWarn
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping an absent table makes execSQL throw; DevOpenHelper in
        // DaoMaster passes true when rebuilding the schema.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CAR_SETTING\"";
        db.execSQL(sql);
    }

    /**
     * Fills a prepared insert or update statement from the entity, one parameter per column in
     * table order, so parameter n holds column ordinal n - 1.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, CarSetting entity) {
        // Bindings stay on a statement until cleared, so without this a reused statement would
        // keep an earlier entity's value in any nullable parameter this call skips, instead of
        // writing NULL.
        stmt.clearBindings();
 
        String mac = entity.getMac();
        // A null MAC leaves parameter 1 unbound, which SQLite reads as NULL, and the NOT NULL
        // primary key then rejects the row.
        if (mac != null) {
            stmt.bindString(1, mac);
        }
        // Values from int getters are bound unconditionally, matching their NOT NULL columns; each
        // int widens to long without loss.
        stmt.bindLong(2, entity.getAutoDistance());
        stmt.bindLong(3, entity.getAutoLightTime());
        stmt.bindLong(4, entity.getAutoUnlock());
        stmt.bindLong(5, entity.getAutoWindowOff());
        stmt.bindLong(6, entity.getAutoWindowOn());
        stmt.bindLong(7, entity.getId());
        stmt.bindLong(8, entity.getMachineId());
        stmt.bindLong(9, entity.getRunFriday());
        stmt.bindLong(10, entity.getRunLowPower());
        stmt.bindLong(11, entity.getRunMonday());
        stmt.bindLong(12, entity.getRunSaturday());
        stmt.bindLong(13, entity.getRunSunday());
 
        // Nullable Integer columns are bound only when set; a null leaves the cleared parameter as
        // NULL, so the column stores NULL rather than 0.
        Integer runTempSense = entity.getRunTempSense();
        if (runTempSense != null) {
            stmt.bindLong(14, runTempSense);
        }
 
        Integer runTempTargetSum = entity.getRunTempTargetSum();
        if (runTempTargetSum != null) {
            stmt.bindLong(15, runTempTargetSum);
        }
 
        Integer runTempTargetWin = entity.getRunTempTargetWin();
        if (runTempTargetWin != null) {
            stmt.bindLong(16, runTempTargetWin);
        }
        // Index 17 is ordinal 16, RUN_TEMP_TARGET; because each call names its index explicitly,
        // skipping any of indexes 14 to 16 above does not shift this one.
        stmt.bindLong(17, entity.getRunTempTarget());
        stmt.bindLong(18, entity.getRunThursday());
 
        // String columns follow the same rule through bindString: a null value stays NULL in the
        // TEXT column.
        String runTimeOne = entity.getRunTimeOne();
        if (runTimeOne != null) {
            stmt.bindString(19, runTimeOne);
        }
 
        String runTimeTwo = entity.getRunTimeTwo();
        if (runTimeTwo != null) {
            stmt.bindString(20, runTimeTwo);
        }
        stmt.bindLong(21, entity.getRunTuesday());
        stmt.bindLong(22, entity.getRunWednesday());
        stmt.bindLong(23, entity.getRunWorkDay());
 
        Integer maintainSwitch = entity.getMaintainSwitch();
        if (maintainSwitch != null) {
            stmt.bindLong(24, maintainSwitch);
        }
        stmt.bindLong(25, entity.getVolumeSwitch());
 
        Integer autoEngineOffTime = entity.getAutoEngineOffTime();
        if (autoEngineOffTime != null) {
            stmt.bindLong(26, autoEngineOffTime);
        }
 
        Integer bluetoothShake = entity.getBluetoothShake();
        if (bluetoothShake != null) {
            stmt.bindLong(27, bluetoothShake);
        }
 
        Integer keepBackground = entity.getKeepBackground();
        if (keepBackground != null) {
            stmt.bindLong(28, keepBackground);
        }
 
        // Indexes 29 to 33 carry the five door columns, ordinals 28 to 32.
        Integer engineDoor = entity.getEngineDoor();
        if (engineDoor != null) {
            stmt.bindLong(29, engineDoor);
        }
 
        Integer lfDoor = entity.getLfDoor();
        if (lfDoor != null) {
            stmt.bindLong(30, lfDoor);
        }
 
        Integer lrDoor = entity.getLrDoor();
        if (lrDoor != null) {
            stmt.bindLong(31, lrDoor);
        }
 
        Integer rfDoor = entity.getRfDoor();
        if (rfDoor != null) {
            stmt.bindLong(32, rfDoor);
        }
 
        Integer rrDoor = entity.getRrDoor();
        if (rrDoor != null) {
            stmt.bindLong(33, rrDoor);
        }
 
        Integer voiceWarn = entity.getVoiceWarn();
        if (voiceWarn != null) {
            // Index 34, the final parameter, matches ordinal 33, the last column of the table.
            stmt.bindLong(34, voiceWarn);
        }
    }

    /**
     * Same bindings as the DatabaseStatement form above, for greenDAO paths that supply the
     * platform SQLiteStatement directly; any change to one method has to be repeated in the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, CarSetting entity) {
        // Cleared for the same reason as in the other form: skipped nullable parameters must end
        // up as NULL.
        stmt.clearBindings();
 
        String mac = entity.getMac();
        if (mac != null) {
            stmt.bindString(1, mac);
        }
        stmt.bindLong(2, entity.getAutoDistance());
        stmt.bindLong(3, entity.getAutoLightTime());
        stmt.bindLong(4, entity.getAutoUnlock());
        stmt.bindLong(5, entity.getAutoWindowOff());
        stmt.bindLong(6, entity.getAutoWindowOn());
        stmt.bindLong(7, entity.getId());
        stmt.bindLong(8, entity.getMachineId());
        stmt.bindLong(9, entity.getRunFriday());
        stmt.bindLong(10, entity.getRunLowPower());
        stmt.bindLong(11, entity.getRunMonday());
        stmt.bindLong(12, entity.getRunSaturday());
        stmt.bindLong(13, entity.getRunSunday());
 
        Integer runTempSense = entity.getRunTempSense();
        if (runTempSense != null) {
            stmt.bindLong(14, runTempSense);
        }
 
        Integer runTempTargetSum = entity.getRunTempTargetSum();
        if (runTempTargetSum != null) {
            stmt.bindLong(15, runTempTargetSum);
        }
 
        Integer runTempTargetWin = entity.getRunTempTargetWin();
        if (runTempTargetWin != null) {
            stmt.bindLong(16, runTempTargetWin);
        }
        stmt.bindLong(17, entity.getRunTempTarget());
        stmt.bindLong(18, entity.getRunThursday());
 
        String runTimeOne = entity.getRunTimeOne();
        if (runTimeOne != null) {
            stmt.bindString(19, runTimeOne);
        }
 
        String runTimeTwo = entity.getRunTimeTwo();
        if (runTimeTwo != null) {
            stmt.bindString(20, runTimeTwo);
        }
        stmt.bindLong(21, entity.getRunTuesday());
        stmt.bindLong(22, entity.getRunWednesday());
        stmt.bindLong(23, entity.getRunWorkDay());
 
        Integer maintainSwitch = entity.getMaintainSwitch();
        if (maintainSwitch != null) {
            stmt.bindLong(24, maintainSwitch);
        }
        stmt.bindLong(25, entity.getVolumeSwitch());
 
        Integer autoEngineOffTime = entity.getAutoEngineOffTime();
        if (autoEngineOffTime != null) {
            stmt.bindLong(26, autoEngineOffTime);
        }
 
        Integer bluetoothShake = entity.getBluetoothShake();
        if (bluetoothShake != null) {
            stmt.bindLong(27, bluetoothShake);
        }
 
        Integer keepBackground = entity.getKeepBackground();
        if (keepBackground != null) {
            stmt.bindLong(28, keepBackground);
        }
 
        Integer engineDoor = entity.getEngineDoor();
        if (engineDoor != null) {
            stmt.bindLong(29, engineDoor);
        }
 
        Integer lfDoor = entity.getLfDoor();
        if (lfDoor != null) {
            stmt.bindLong(30, lfDoor);
        }
 
        Integer lrDoor = entity.getLrDoor();
        if (lrDoor != null) {
            stmt.bindLong(31, lrDoor);
        }
 
        Integer rfDoor = entity.getRfDoor();
        if (rfDoor != null) {
            stmt.bindLong(32, rfDoor);
        }
 
        Integer rrDoor = entity.getRrDoor();
        if (rrDoor != null) {
            stmt.bindLong(33, rrDoor);
        }
 
        Integer voiceWarn = entity.getVoiceWarn();
        if (voiceWarn != null) {
            stmt.bindLong(34, voiceWarn);
        }
    }

    /**
     * Reads only the key column; offset is the cursor column where this entity's columns begin, 0
     * for a plain query on this table, larger when other columns come first.
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public CarSetting readEntity(Cursor cursor, int offset) {
        // Builds a new entity through the all-columns constructor, whose argument order must match
        // the ordinals; with offset 0, column 13 feeds runTempSense and is null-checked because
        // that column is nullable, while column 16, declared NOT NULL, is read with getInt alone.
        CarSetting entity = new CarSetting( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // mac
            cursor.getInt(offset + 1), // autoDistance
            cursor.getInt(offset + 2), // autoLightTime
            cursor.getInt(offset + 3), // autoUnlock
            cursor.getInt(offset + 4), // autoWindowOff
            cursor.getInt(offset + 5), // autoWindowOn
            cursor.getInt(offset + 6), // id
            cursor.getInt(offset + 7), // machineId
            cursor.getInt(offset + 8), // runFriday
            cursor.getInt(offset + 9), // runLowPower
            cursor.getInt(offset + 10), // runMonday
            cursor.getInt(offset + 11), // runSaturday
            cursor.getInt(offset + 12), // runSunday
            cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13), // runTempSense
            cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14), // runTempTargetSum
            cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15), // runTempTargetWin
            cursor.getInt(offset + 16), // runTempTarget
            cursor.getInt(offset + 17), // runThursday
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // runTimeOne
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // runTimeTwo
            cursor.getInt(offset + 20), // runTuesday
            cursor.getInt(offset + 21), // runWednesday
            cursor.getInt(offset + 22), // runWorkDay
            cursor.isNull(offset + 23) ? null : cursor.getInt(offset + 23), // maintainSwitch
            cursor.getInt(offset + 24), // volumeSwitch
            cursor.isNull(offset + 25) ? null : cursor.getInt(offset + 25), // autoEngineOffTime
            cursor.isNull(offset + 26) ? null : cursor.getInt(offset + 26), // bluetoothShake
            cursor.isNull(offset + 27) ? null : cursor.getInt(offset + 27), // keepBackground
            cursor.isNull(offset + 28) ? null : cursor.getInt(offset + 28), // engineDoor
            cursor.isNull(offset + 29) ? null : cursor.getInt(offset + 29), // lfDoor
            cursor.isNull(offset + 30) ? null : cursor.getInt(offset + 30), // lrDoor
            cursor.isNull(offset + 31) ? null : cursor.getInt(offset + 31), // rfDoor
            cursor.isNull(offset + 32) ? null : cursor.getInt(offset + 32), // rrDoor
            cursor.isNull(offset + 33) ? null : cursor.getInt(offset + 33) // voiceWarn
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, CarSetting entity, int offset) {
        // Refreshes an existing instance in place with the same column to field mapping as the
        // constructor form above, so the two readEntity methods must change together.
        entity.setMac(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setAutoDistance(cursor.getInt(offset + 1));
        entity.setAutoLightTime(cursor.getInt(offset + 2));
        entity.setAutoUnlock(cursor.getInt(offset + 3));
        entity.setAutoWindowOff(cursor.getInt(offset + 4));
        entity.setAutoWindowOn(cursor.getInt(offset + 5));
        entity.setId(cursor.getInt(offset + 6));
        entity.setMachineId(cursor.getInt(offset + 7));
        entity.setRunFriday(cursor.getInt(offset + 8));
        entity.setRunLowPower(cursor.getInt(offset + 9));
        entity.setRunMonday(cursor.getInt(offset + 10));
        entity.setRunSaturday(cursor.getInt(offset + 11));
        entity.setRunSunday(cursor.getInt(offset + 12));
        // Nullable columns check isNull first so a stored NULL becomes a null Integer rather than
        // a number.
        entity.setRunTempSense(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
        entity.setRunTempTargetSum(cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14));
        entity.setRunTempTargetWin(cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15));
        entity.setRunTempTarget(cursor.getInt(offset + 16));
        entity.setRunThursday(cursor.getInt(offset + 17));
        entity.setRunTimeOne(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setRunTimeTwo(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setRunTuesday(cursor.getInt(offset + 20));
        entity.setRunWednesday(cursor.getInt(offset + 21));
        entity.setRunWorkDay(cursor.getInt(offset + 22));
        entity.setMaintainSwitch(cursor.isNull(offset + 23) ? null : cursor.getInt(offset + 23));
        entity.setVolumeSwitch(cursor.getInt(offset + 24));
        entity.setAutoEngineOffTime(cursor.isNull(offset + 25) ? null : cursor.getInt(offset + 25));
        entity.setBluetoothShake(cursor.isNull(offset + 26) ? null : cursor.getInt(offset + 26));
        entity.setKeepBackground(cursor.isNull(offset + 27) ? null : cursor.getInt(offset + 27));
        entity.setEngineDoor(cursor.isNull(offset + 28) ? null : cursor.getInt(offset + 28));
        entity.setLfDoor(cursor.isNull(offset + 29) ? null : cursor.getInt(offset + 29));
        entity.setLrDoor(cursor.isNull(offset + 30) ? null : cursor.getInt(offset + 30));
        entity.setRfDoor(cursor.isNull(offset + 31) ? null : cursor.getInt(offset + 31));
        entity.setRrDoor(cursor.isNull(offset + 32) ? null : cursor.getInt(offset + 32));
        entity.setVoiceWarn(cursor.isNull(offset + 33) ? null : cursor.getInt(offset + 33));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(CarSetting entity, long rowId) {
        // The key is the MAC text, not SQLite's rowid, so rowId is ignored and the entity's own
        // MAC is returned as its key after insert.
        return entity.getMac();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(CarSetting entity) {
        // Returns null for a null entity instead of dereferencing it.
        if(entity != null) {
            return entity.getMac();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(CarSetting entity) {
        // An entity counts as keyed only when its MAC is set.
        return entity.getMac() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // true tells the base class that entities have setters, so the in-place readEntity can
        // refresh or update existing instances.
        return true;
    }
    
}
