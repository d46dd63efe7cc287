package app.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.brivetor.stv.live.application.LocalApplication;

/**
 * The app's one SharedPreferences file. get and put choose the typed getter or setter by the
 * runtime class of the value (String, Integer, Long, Boolean, Float), so a key written as an int
 * is read back with an Integer default.
 */
public class PrefsUtil {

    public static final String FILE_NAME = "share_data";

    public static SharedPreferences getPreferences() {
        return getPreferences(LocalApplication.mContext);
    }

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Any other value type is stored as its toString() text. Written with apply().
     */
    public static void put(Context context, String key, Object object) {
        SharedPreferences.Editor editor = getPreferences(context).edit();
        if (object instanceof String) {
            editor.putString(key, (String) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else if (object == null) {
            editor.remove(key);
        } else {
            editor.putString(key, object.toString());
        }
        editor.apply();
    }

    /**
     * The getter is chosen by defaultObject's runtime class, so pass a default of the stored type.
     * A value stored under another type yields defaultObject.
     */
    @SuppressWarnings("unchecked")
    public static <T> T get(Context context, String key, T defaultObject) {
        SharedPreferences sp = getPreferences(context);
        try {
            if (defaultObject instanceof String) {
                return (T) sp.getString(key, (String) defaultObject);
            } else if (defaultObject instanceof Integer) {
                return (T) Integer.valueOf(sp.getInt(key, (Integer) defaultObject));
            } else if (defaultObject instanceof Boolean) {
                return (T) Boolean.valueOf(sp.getBoolean(key, (Boolean) defaultObject));
            } else if (defaultObject instanceof Float) {
                return (T) Float.valueOf(sp.getFloat(key, (Float) defaultObject));
            } else if (defaultObject instanceof Long) {
                return (T) Long.valueOf(sp.getLong(key, (Long) defaultObject));
            }
        } catch (ClassCastException e) {
            Logger.error("PrefsUtil", "get " + key + " stored under another type", e);
            return defaultObject;
        }
        return defaultObject;
    }

    public static String getString(Context context, String key, String defValue) {
        return get(context, key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        put(context, key, value);
    }

    public static int getInt(Context context, String key, int defValue) {
        return get(context, key, Integer.valueOf(defValue));
    }

    public static void putInt(Context context, String key, int value) {
        put(context, key, Integer.valueOf(value));
    }

    public static Long getLong(Context context, String key, Long defValue) {
        return get(context, key, defValue);
    }

    public static String getPref(Context context, String key, String defValue) {
        return getString(context, key, defValue);
    }

    public static void putPref(Context context, String key, String value) {
        putString(context, key, value);
    }
}
