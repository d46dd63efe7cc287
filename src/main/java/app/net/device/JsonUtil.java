package app.net.device;

import app.util.Logger;

import c.d.b.e_2;

public class JsonUtil {
    public static String TAG = "c.f.a.a.p.d.a";
    public static e_2 gson = new e_2();

    public static <T> T fromJson(String json, Class<T> typeOfSrc) {
        T result;
        try {
            if (json == null || "".equals(json.trim())) {
                return null;
            }
            result = gson.a(json.trim(), typeOfSrc);
            return result;
        } catch (Exception e) {
            Logger.info(TAG, "exception:" + e.getMessage());
            result = null;
            return result;
        }
    }
}
