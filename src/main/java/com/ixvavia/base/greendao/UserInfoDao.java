/*
 * Maps UserInfo objects to the 18-column USER_INFO SQLite table for greenDAO's AbstractDao.
 * bindValues writes each field to parameter index ordinal plus one, and readEntity reads it from
 * cursor column offset plus ordinal. The Properties list, the CREATE TABLE order, both bind
 * overloads and both read methods therefore have to change together. Fields of object type (Long,
 * String, Integer) may be NULL in the table and are skipped when null, while the int fields map to
 * NOT NULL columns and are always written and read directly. No session reference is kept and no
 * value is converted, so each field is stored exactly as the entity holds it.
 */
package com.ixvavia.base.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ixvavia.base.bean.UserInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "USER_INFO".
*/
public class UserInfoDao extends AbstractDao<UserInfo, Long> {

    public static final String TABLENAME = "USER_INFO";

    /**
     * Properties of entity UserInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 17 fix both the parameter index (ordinal plus one) and the cursor column
         * (offset plus ordinal); for example PushToken at ordinal 6 binds to index 7 and is read
         * from offset plus 6.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserName = new Property(1, String.class, "userName", false, "USER_NAME");
        public final static Property Email = new Property(2, String.class, "email", false, "EMAIL");
        public final static Property PassWord = new Property(3, String.class, "passWord", false, "PASS_WORD");
        public final static Property Phone = new Property(4, String.class, "phone", false, "PHONE");
        public final static Property Create_time = new Property(5, String.class, "create_time", false, "CREATE_TIME");
        public final static Property PushToken = new Property(6, String.class, "pushToken", false, "PUSH_TOKEN");
        /**
         * RegisterType, Gender, UserMoney and IsLogout are primitive int with NOT NULL columns, so
         * none of them is ever stored as NULL; whatever int the entity holds is written.
         */
        public final static Property RegisterType = new Property(7, int.class, "registerType", false, "REGISTER_TYPE");
        public final static Property Gender = new Property(8, int.class, "gender", false, "GENDER");
        public final static Property Token = new Property(9, String.class, "token", false, "TOKEN");
        public final static Property UserMoney = new Property(10, int.class, "userMoney", false, "USER_MONEY");
        public final static Property VerifyCode = new Property(11, String.class, "verifyCode", false, "VERIFY_CODE");
        public final static Property Use_end_time = new Property(12, String.class, "use_end_time", false, "USE_END_TIME");
        public final static Property HeadImage = new Property(13, String.class, "headImage", false, "HEAD_IMAGE");
        public final static Property LoginTime = new Property(14, String.class, "loginTime", false, "LOGIN_TIME");
        public final static Property IsLogout = new Property(15, int.class, "isLogout", false, "IS_LOGOUT");
        /**
         * DateStatus and UserType are Integer rather than int, so, unlike the other numeric
         * fields, they can be null and their columns allow NULL.
         */
        public final static Property DateStatus = new Property(16, Integer.class, "DateStatus", false, "DATE_STATUS");
        public final static Property UserType = new Property(17, Integer.class, "UserType", false, "USER_TYPE");
    }

    public UserInfoDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * The session is passed only to the base class; this DAO keeps no field for it and does not
     * hand it to entities.
     */
    public UserInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY, so it aliases the rowid, and an insert with a null id
        // receives a key from SQLite that updateKeyAfterInsert then writes back into the entity.
        db.execSQL("CREATE TABLE " + constraint + "\"USER_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"USER_NAME\" TEXT," + // 1: userName
                "\"EMAIL\" TEXT," + // 2: email
                "\"PASS_WORD\" TEXT," + // 3: passWord
                "\"PHONE\" TEXT," + // 4: phone
                "\"CREATE_TIME\" TEXT," + // 5: create_time
                "\"PUSH_TOKEN\" TEXT," + // 6: pushToken
                "\"REGISTER_TYPE\" INTEGER NOT NULL ," + // 7: registerType
                "\"GENDER\" INTEGER NOT NULL ," + // 8: gender
                "\"TOKEN\" TEXT," + // 9: token
                "\"USER_MONEY\" INTEGER NOT NULL ," + // 10: userMoney
                "\"VERIFY_CODE\" TEXT," + // 11: verifyCode
                "\"USE_END_TIME\" TEXT," + // 12: use_end_time
                "\"HEAD_IMAGE\" TEXT," + // 13: headImage
                "\"LOGIN_TIME\" TEXT," + // 14: loginTime
                "\"IS_LOGOUT\" INTEGER NOT NULL ," + // 15: isLogout
                "\"DATE_STATUS\" INTEGER," + // 16: DateStatus
                "\"USER_TYPE\" INTEGER);"); // 17: UserType
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist makes SQLite report an error
        // instead of doing nothing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_INFO\"";
        db.execSQL(sql);
    }

    /**
     * Called for every insert or update; the parameters must be bound in the same positions as the
     * columns of the statement the base class builds.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, UserInfo entity) {
        // Null reference fields are skipped rather than bound, so clearing first resets every
        // parameter to NULL; without it a value from the previously bound entity would remain in
        // place of a null field.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(2, userName);
        }
 
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(3, email);
        }
 
        String passWord = entity.getPassWord();
        if (passWord != null) {
            stmt.bindString(4, passWord);
        }
 
        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(5, phone);
        }
 
        String create_time = entity.getCreate_time();
        if (create_time != null) {
            stmt.bindString(6, create_time);
        }
 
        String pushToken = entity.getPushToken();
        if (pushToken != null) {
            stmt.bindString(7, pushToken);
        }
        // Primitive fields are bound unconditionally; index 8 is RegisterType's ordinal 7 plus
        // one.
        stmt.bindLong(8, entity.getRegisterType());
        stmt.bindLong(9, entity.getGender());
 
        String token = entity.getToken();
        if (token != null) {
            stmt.bindString(10, token);
        }
        stmt.bindLong(11, entity.getUserMoney());
 
        String verifyCode = entity.getVerifyCode();
        if (verifyCode != null) {
            stmt.bindString(12, verifyCode);
        }
 
        String use_end_time = entity.getUse_end_time();
        if (use_end_time != null) {
            stmt.bindString(13, use_end_time);
        }
 
        String headImage = entity.getHeadImage();
        if (headImage != null) {
            stmt.bindString(14, headImage);
        }
 
        String loginTime = entity.getLoginTime();
        if (loginTime != null) {
            stmt.bindString(15, loginTime);
        }
        // IsLogout goes to index 16 as a long even though the field is an int, since SQLite stores
        // all integer values the same way.
        stmt.bindLong(16, entity.getIsLogout());
 
        // The Integer is bound only when non-null; a null DateStatus leaves index 17 at NULL from
        // clearBindings, which its column permits.
        Integer DateStatus = entity.getDateStatus();
        if (DateStatus != null) {
            stmt.bindLong(17, DateStatus);
        }
 
        Integer UserType = entity.getUserType();
        if (UserType != null) {
            stmt.bindLong(18, UserType);
        }
    }

    /**
     * Same binding as the DatabaseStatement overload but for Android's SQLiteStatement; indexes
     * and null checks must be kept identical in both.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, UserInfo entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(2, userName);
        }
 
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(3, email);
        }
 
        String passWord = entity.getPassWord();
        if (passWord != null) {
            stmt.bindString(4, passWord);
        }
 
        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(5, phone);
        }
 
        String create_time = entity.getCreate_time();
        if (create_time != null) {
            stmt.bindString(6, create_time);
        }
 
        String pushToken = entity.getPushToken();
        if (pushToken != null) {
            stmt.bindString(7, pushToken);
        }
        stmt.bindLong(8, entity.getRegisterType());
        stmt.bindLong(9, entity.getGender());
 
        String token = entity.getToken();
        if (token != null) {
            stmt.bindString(10, token);
        }
        stmt.bindLong(11, entity.getUserMoney());
 
        String verifyCode = entity.getVerifyCode();
        if (verifyCode != null) {
            stmt.bindString(12, verifyCode);
        }
 
        String use_end_time = entity.getUse_end_time();
        if (use_end_time != null) {
            stmt.bindString(13, use_end_time);
        }
 
        String headImage = entity.getHeadImage();
        if (headImage != null) {
            stmt.bindString(14, headImage);
        }
 
        String loginTime = entity.getLoginTime();
        if (loginTime != null) {
            stmt.bindString(15, loginTime);
        }
        stmt.bindLong(16, entity.getIsLogout());
 
        Integer DateStatus = entity.getDateStatus();
        if (DateStatus != null) {
            stmt.bindLong(17, DateStatus);
        }
 
        Integer UserType = entity.getUserType();
        if (UserType != null) {
            stmt.bindLong(18, UserType);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at offset, returning null when _id is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public UserInfo readEntity(Cursor cursor, int offset) {
        // Each nullable column is tested with isNull first so an absent value comes back as null,
        // and only NOT NULL columns are read directly; with offset 0 UserType is read from column
        // 17, and if a query put five other columns first, offset is 5 and it comes from column
        // 22.
        UserInfo entity = new UserInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // email
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // passWord
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // phone
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // create_time
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // pushToken
            cursor.getInt(offset + 7), // registerType
            cursor.getInt(offset + 8), // gender
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // token
            cursor.getInt(offset + 10), // userMoney
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // verifyCode
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // use_end_time
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // headImage
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // loginTime
            cursor.getInt(offset + 15), // isLogout
            cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16), // DateStatus
            cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17) // UserType
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, UserInfo entity, int offset) {
        // Refreshes an existing instance in place, overwriting all 18 fields, including setting
        // nullable ones to null when their columns are NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setEmail(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPassWord(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPhone(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCreate_time(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setPushToken(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setRegisterType(cursor.getInt(offset + 7));
        entity.setGender(cursor.getInt(offset + 8));
        entity.setToken(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setUserMoney(cursor.getInt(offset + 10));
        entity.setVerifyCode(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setUse_end_time(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setHeadImage(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setLoginTime(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setIsLogout(cursor.getInt(offset + 15));
        entity.setDateStatus(cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16));
        entity.setUserType(cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(UserInfo entity, long rowId) {
        // Copies the rowid chosen by SQLite back into the entity; an entity inserted with a null
        // id that lands in row 12 leaves with id 12.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(UserInfo entity) {
        // Tolerates a null entity by returning null, while hasKey below calls getId on its
        // argument and so requires a non-null entity; both treat a null id as no key.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(UserInfo entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Tells the base class that UserInfo entities may be updated through this DAO.
        return true;
    }
    
}
