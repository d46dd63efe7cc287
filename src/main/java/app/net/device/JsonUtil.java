/*
 * Parses JSON text into an instance of a given class through one shared Gson, returning null
 * instead of throwing when the input is null, blank or unparsable.
 */
package app.net.device;

import app.util.Logger;

import com.google.gson.Gson;

public class JsonUtil {
    public static String TAG = "c.f.a.a.p.d.a";
    public static Gson gson = new Gson();

    public static <T> T fromJson(String json, Class<T> typeOfSrc) {
        T result;
        try {
            // Blank input returns null here, and malformed input returns null from the catch after
            // logging, so a null result alone can't tell the two cases apart.
            if (json == null || "".equals(json.trim())) {
                return null;
            }
            result = gson.fromJson(json.trim(), typeOfSrc);
            return result;
        } catch (Exception e) {
            Logger.info(TAG, "exception:" + e.getMessage());
            result = null;
            return result;
        }
    }
}
