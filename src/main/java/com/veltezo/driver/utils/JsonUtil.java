package com.veltezo.driver.utils;

import com.google.gson.Gson;

/**
 * Provide some methods to handle json string and object.
 */
public class JsonUtil {

    private final static Gson gson = new Gson();

    /**
     * Get object from json string.
     * @param json json string contain serialize data of an object.
     * @param clazz target class to create object.
     * @param <T> type of target class.
     * @return an object with data store into json string.
     */
    public static <T> T fromJson(String json, Class<T> clazz) {
        T resultBean;
        try {
            resultBean = gson.fromJson(json, clazz);
        } catch (Exception e) {
            resultBean = null;
            LogUtil.error("JsonUtil", e.getMessage());
        }

        return resultBean;
    }

    /**
     * Translate object to json string.
     * @param object the object to translate.
     * @return json string with data store using json format.
     */
    public static String toJson(Object object) {
        String jsonStr = null;
        try {
            jsonStr = gson.toJson(object);
        } catch (Exception e) {
            LogUtil.error("JsonUtil", e.getMessage());
        }

        return jsonStr;
    }
}
