/*
 * Thin wrappers over Gson that turn objects into JSON and parse JSON into classes, generic types
 * or a string-keyed map. A new Gson instance is built on every call.
 */
package com.ixvavia.library.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Map;

public class GsonUtils {

    /**
     * 将Model转为JSON字符串
     *
     * @param model 业务对象
     * @return json String
     */
    public static String encodeJSON(Object model) {
        Gson gson = new Gson();
        return gson.toJson(model);
    }

    /**
     * 将json字符串解析为对应的实体类
     * @param jsonStr json字符串
     */
    public static <T> T decodeJSON(String jsonStr, Class<T> clazz) {
        Gson gson = new Gson();
        return gson.fromJson(jsonStr, clazz);
    }

    /**
     * 将json字符转为Map
     */
    public static Map<String, Object> decodeJSONToMap(String jsonStr) {
        Gson gson = new Gson();
        // The anonymous TypeToken subclass keeps the Map<String, Object> generic type at runtime.
        // Gson then fills values with its default types, for example numbers as Double.
        Type type = new TypeToken<Map<String, Object>>() {
        }.getType();
        return gson.fromJson(jsonStr, type);
    }

    /**
     * 将json字符串解析为对应的实体类，"{}" 返回 null
     */
    public static <T> T decodeJSON(String jsonStr, Type type) {
        // Only the exact text {} returns null. A null string throws NullPointerException at this
        // equals call.
        if (jsonStr.equals("{}")) {
            return null;
        }
        return new Gson().fromJson(jsonStr, type);
    }
}
