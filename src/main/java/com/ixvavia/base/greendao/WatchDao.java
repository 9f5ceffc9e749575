/*
 * Maps Watch entities to and from the WATCH SQLite table through greenDAO, keyed by the watch MAC
 * text column rather than by a row id. Four places must stay in step: the ordinals in Properties,
 * the column order in createTable, the 1-based bind positions in both bindValues overloads, and
 * the cursor offsets in readKey and both readEntity methods. Property n is bound at parameter n+1
 * and read at offset+n. The theme list is stored as one TEXT column through a single
 * Watch.StyleConverter that the write and read paths share. Nullable strings and the list are left
 * unbound when null so they store as NULL, while every primitive is always bound.
 */
package com.ixvavia.base.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ixvavia.base.bean.Watch;
import com.ixvavia.base.bean.WatchTheme;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "WATCH".
 */
public class WatchDao extends AbstractDao<Watch, String> {

    public static final String TABLENAME = "WATCH";

    /**
     * Properties of entity Watch.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Id is an ordinary NOT NULL integer column, not the key, because its primary-key flag is
         * false.
         */
        public final static Property Id = new Property(0, int.class, "Id", false, "ID");
        public final static Property CreateTime = new Property(1, String.class, "createTime", false, "CREATE_TIME");
        public final static Property Mac = new Property(2, String.class, "mac", false, "MAC");
        public final static Property PhonePush = new Property(3, int.class, "phonePush", false, "PHONE_PUSH");
        public final static Property QqPush = new Property(4, int.class, "qqPush", false, "QQ_PUSH");
        public final static Property SitWarn = new Property(5, int.class, "sitWarn", false, "SIT_WARN");
        public final static Property SmsPush = new Property(6, int.class, "smsPush", false, "SMS_PUSH");
        public final static Property TiredWarn = new Property(7, int.class, "tiredWarn", false, "TIRED_WARN");
        public final static Property TurnWarn = new Property(8, int.class, "turnWarn", false, "TURN_WARN");
        public final static Property UserId = new Property(9, long.class, "userId", false, "USER_ID");
        public final static Property Style = new Property(10, String.class, "style", false, "STYLE");
        public final static Property Version = new Property(11, String.class, "version", false, "VERSION");
        public final static Property WechatPush = new Property(12, int.class, "wechatPush", false, "WECHAT_PUSH");
        /**
         * WatchMac is the only property flagged as primary key, and its ordinal 13 is the offset
         * that readKey reads.
         */
        public final static Property WatchMac = new Property(13, String.class, "watchMac", true, "WATCH_MAC");
        public final static Property Power = new Property(14, int.class, "power", false, "POWER");
        public final static Property PowerUpdateTime = new Property(15, String.class, "powerUpdateTime", false, "POWER_UPDATE_TIME");
    }

    /**
     * Turns the List<WatchTheme> into one string for the STYLE column and back again; both
     * bindValues overloads and both readEntity methods use it.
     */
    private final Watch.StyleConverter styleConverter = new Watch.StyleConverter();

    public WatchDao(DaoConfig config) {
        super(config);
    }
    
    public WatchDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The trailing space keeps the concatenation well formed, e.g. CREATE TABLE IF NOT EXISTS
        // "WATCH" (...), and an empty string gives plain CREATE TABLE.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Columns are listed in ordinal order. WATCH_MAC is TEXT PRIMARY KEY NOT NULL, so a Watch
        // whose watchMac is null leaves parameter 14 unbound (NULL) and the write is rejected by
        // the constraint.
        db.execSQL("CREATE TABLE " + constraint + "\"WATCH\" (" + //
                "\"ID\" INTEGER NOT NULL ," + // 0: Id
                "\"CREATE_TIME\" TEXT," + // 1: createTime
                "\"MAC\" TEXT," + // 2: mac
                "\"PHONE_PUSH\" INTEGER NOT NULL ," + // 3: phonePush
                "\"QQ_PUSH\" INTEGER NOT NULL ," + // 4: qqPush
                "\"SIT_WARN\" INTEGER NOT NULL ," + // 5: sitWarn
                "\"SMS_PUSH\" INTEGER NOT NULL ," + // 6: smsPush
                "\"TIRED_WARN\" INTEGER NOT NULL ," + // 7: tiredWarn
                "\"TURN_WARN\" INTEGER NOT NULL ," + // 8: turnWarn
                "\"USER_ID\" INTEGER NOT NULL ," + // 9: userId
                "\"STYLE\" TEXT," + // 10: style
                "\"VERSION\" TEXT," + // 11: version
                "\"WECHAT_PUSH\" INTEGER NOT NULL ," + // 12: wechatPush
                "\"WATCH_MAC\" TEXT PRIMARY KEY NOT NULL ," + // 13: watchMac
                "\"POWER\" INTEGER NOT NULL ," + // 14: power
                "\"POWER_UPDATE_TIME\" TEXT);"); // 15: powerUpdateTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"WATCH\"";
        db.execSQL(sql);
    }

    /**
     * Writes every column in ordinal order, each at position ordinal+1: Id (ordinal 0) goes to
     * parameter 1 and powerUpdateTime (ordinal 15) to parameter 16.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Watch entity) {
        // Statements are reused across entities, and null fields skip their bind, so without
        // clearing, a value left over from the previous entity would be written into that slot.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
 
        String createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindString(2, createTime);
        }
 
        String mac = entity.getMac();
        if (mac != null) {
            stmt.bindString(3, mac);
        }
        stmt.bindLong(4, entity.getPhonePush());
        stmt.bindLong(5, entity.getQqPush());
        stmt.bindLong(6, entity.getSitWarn());
        stmt.bindLong(7, entity.getSmsPush());
        stmt.bindLong(8, entity.getTiredWarn());
        stmt.bindLong(9, entity.getTurnWarn());
        stmt.bindLong(10, entity.getUserId());
 
        // Only a non-null list reaches the converter; a null list leaves STYLE as NULL, which
        // readEntity maps back to null.
        List<WatchTheme> style = entity.getStyle();
        if (style != null) {
            stmt.bindString(11, styleConverter.convertToDatabaseValue(style));
        }
 
        String version = entity.getVersion();
        if (version != null) {
            stmt.bindString(12, version);
        }
        stmt.bindLong(13, entity.getWechatPush());
 
        String watchMac = entity.getWatchMac();
        if (watchMac != null) {
            stmt.bindString(14, watchMac);
        }
        stmt.bindLong(15, entity.getPower());
 
        String powerUpdateTime = entity.getPowerUpdateTime();
        if (powerUpdateTime != null) {
            stmt.bindString(16, powerUpdateTime);
        }
    }

    /**
     * Mirrors the DatabaseStatement overload above position for position; a column change has to
     * be made in both.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Watch entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
 
        String createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindString(2, createTime);
        }
 
        String mac = entity.getMac();
        if (mac != null) {
            stmt.bindString(3, mac);
        }
        stmt.bindLong(4, entity.getPhonePush());
        stmt.bindLong(5, entity.getQqPush());
        stmt.bindLong(6, entity.getSitWarn());
        stmt.bindLong(7, entity.getSmsPush());
        stmt.bindLong(8, entity.getTiredWarn());
        stmt.bindLong(9, entity.getTurnWarn());
        stmt.bindLong(10, entity.getUserId());
 
        List<WatchTheme> style = entity.getStyle();
        if (style != null) {
            stmt.bindString(11, styleConverter.convertToDatabaseValue(style));
        }
 
        String version = entity.getVersion();
        if (version != null) {
            stmt.bindString(12, version);
        }
        stmt.bindLong(13, entity.getWechatPush());
 
        String watchMac = entity.getWatchMac();
        if (watchMac != null) {
            stmt.bindString(14, watchMac);
        }
        stmt.bindLong(15, entity.getPower());
 
        String powerUpdateTime = entity.getPowerUpdateTime();
        if (powerUpdateTime != null) {
            stmt.bindString(16, powerUpdateTime);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads only the WATCH_MAC column. The offset is where this table's columns start in the
        // cursor, so with offset 0 the key comes from column 13.
        return cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13);
    }    

    @Override
    public Watch readEntity(Cursor cursor, int offset) {
        // Arguments follow property order. The integer columns are read without a null check
        // because createTable declares them NOT NULL, and userId uses getLong to match its long
        // property.
        Watch entity = new Watch( //
            cursor.getInt(offset + 0), // Id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // createTime
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // mac
            cursor.getInt(offset + 3), // phonePush
            cursor.getInt(offset + 4), // qqPush
            cursor.getInt(offset + 5), // sitWarn
            cursor.getInt(offset + 6), // smsPush
            cursor.getInt(offset + 7), // tiredWarn
            cursor.getInt(offset + 8), // turnWarn
            cursor.getLong(offset + 9), // userId
            cursor.isNull(offset + 10) ? null : styleConverter.convertToEntityProperty(cursor.getString(offset + 10)), // style
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // version
            cursor.getInt(offset + 12), // wechatPush
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // watchMac
            cursor.getInt(offset + 14), // power
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15) // powerUpdateTime
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Watch entity, int offset) {
        // Refreshes an existing instance in place from the same column positions as the
        // constructing readEntity, so the two must change together.
        entity.setId(cursor.getInt(offset + 0));
        entity.setCreateTime(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMac(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPhonePush(cursor.getInt(offset + 3));
        entity.setQqPush(cursor.getInt(offset + 4));
        entity.setSitWarn(cursor.getInt(offset + 5));
        entity.setSmsPush(cursor.getInt(offset + 6));
        entity.setTiredWarn(cursor.getInt(offset + 7));
        entity.setTurnWarn(cursor.getInt(offset + 8));
        entity.setUserId(cursor.getLong(offset + 9));
        entity.setStyle(cursor.isNull(offset + 10) ? null : styleConverter.convertToEntityProperty(cursor.getString(offset + 10)));
        entity.setVersion(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setWechatPush(cursor.getInt(offset + 12));
        entity.setWatchMac(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setPower(cursor.getInt(offset + 14));
        entity.setPowerUpdateTime(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
     }
    
    /**
     * The SQLite rowId is ignored because the key is the MAC text supplied by the entity, not a
     * generated row number.
     */
    @Override
    protected final String updateKeyAfterInsert(Watch entity, long rowId) {
        return entity.getWatchMac();
    }
    
    @Override
    public String getKey(Watch entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getWatchMac();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Watch entity) {
        // An entity counts as keyed only once its MAC is set.
        return entity.getWatchMac() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
