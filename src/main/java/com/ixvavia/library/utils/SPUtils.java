/*
 * Offers two routes into SharedPreferences. The static put and get open the fixed file FILE_NAME
 * through a given Context and choose the setter or getter by the value's runtime type. Instances
 * wrap one named file opened through ApplicationUtils.getApp. The two routes use different default
 * file names, so a value written through one is not seen through the other unless the names match.
 * Every write uses apply, which saves asynchronously.
 */
package com.ixvavia.library.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 工具：静态方法按 Context 读写 FILE_NAME，实例方法读写指定文件
 */
public class SPUtils {
    private static final String FILE_NAME = "share_data";
    private static final String DEFAULT_SP_NAME = "spUtils";
    private final SharedPreferences sp;

    /**
     * Needs ApplicationUtils.init to have run, because the file is opened from the stored
     * Application.
     */
    private SPUtils(String spName) {
        sp = ApplicationUtils.getApp().getSharedPreferences(spName, Context.MODE_PRIVATE);
    }

    public static SPUtils getInstance() {
        return getInstance(DEFAULT_SP_NAME);
    }

    public static SPUtils getInstance(String spName) {
        // Builds a new wrapper on every call; no instance is cached here.
        return new SPUtils(spName);
    }

    /**
     * 按值的类型保存（String、Integer、Boolean、Float、Long，其余存 toString）
     */
    public static void put(Context context, String key, Object object) {
        SharedPreferences.Editor editor = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit();
        // Types are checked in the order Integer, Boolean, Float, Long. Anything else, such as the
        // Double 1.5, is stored as the string "1.5", and null is passed to putString as null,
        // which SharedPreferences treats as removing the key.
        if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else {
            editor.putString(key, object == null ? null : object.toString());
        }
        editor.apply();
    }

    /**
     * 按默认值的类型读取，没有时返回默认值
     */
    public static Object get(Context context, String key, Object defaultObject) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        // The default's type picks the getter, so it must match how the key was stored. Reading a
        // key stored as an int with a String default makes SharedPreferences throw
        // ClassCastException.
        if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        }
        // Reached for String defaults, other types and null. Any other type is compared as its
        // string, so a Double default of 2.0 returns "2.0" when the key is missing.
        return sp.getString(key, defaultObject == null ? null : defaultObject.toString());
    }

    public String getString(String key) {
        // A missing key reads as the empty string.
        return getString(key, "");
    }

    public String getString(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return sp.getInt(key, defValue);
    }

    public long getLong(String key, long defValue) {
        return sp.getLong(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    public void put(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public void put(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    public void put(String key, long value) {
        sp.edit().putLong(key, value).apply();
    }

    public void put(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }
}
