/*
 * Wraps one shared Gson instance. fromJson trims its input and returns null for null or blank
 * text; it also logs parse exceptions and returns null instead of throwing. toJson serializes
 * directly.
 */
package app.util;

import com.google.gson.Gson;

public class JsonUtils {
    public static Gson gson = new Gson();

    public static String TAG = "c.f.a.a.w.o";

    public static <T> T fromJson(String json, Class<T> clazz) {
        T ret = null;
        try {
            if (json == null || "".equals(json.trim())) {
                return null;
            }
            ret = gson.fromJson(json.trim(), clazz);
        } catch (Exception e) {
            Logger.info(TAG, "exception:" + e.getMessage());
        }
        return ret;
    }

    public static <T> String toJson(T t) {
        return gson.toJson(t);
    }

}
