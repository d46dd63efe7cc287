/*
 * Static key-value store over a private SharedPreferences file named after the package plus a
 * login suffix. init must run before put or get, which use the prefs and editor it creates.
 * Strings, Integers, Booleans, Floats and Longs are stored natively; any other Serializable is
 * Java-serialized and saved as a Base64 string. get picks the accessor from the runtime type of
 * the default value, so that value must have the type used at put time.
 */
package app.net;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class LoginPrefs {
	
	public static SharedPreferences prefs;
	public static SharedPreferences.Editor editor;

    public static void init(Context context) {
        prefs = context.getSharedPreferences(context.getPackageName() + "_login_preferences",
                Context.MODE_PRIVATE);
        // One editor serves every put; each non-null put ends with apply, which writes
        // asynchronously.
        editor = prefs.edit();
    }

    public static void put(String key, Serializable value) {
        if (TextUtils.isEmpty(key)) {
            throw new IllegalArgumentException("key is empty");
        }
        // A null value means delete the key rather than store anything.
        if (value == null) {
            if (prefs.contains(key)) editor.remove(key);
            return;
        }
        if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            // Fallback for other Serializable types: write the object graph to bytes, then
            // Base64-encode them.
            ObjectOutputStream oos = null;
            String encodeBytes = "";
            try {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                oos = new ObjectOutputStream(baos);
                oos.writeObject(value);
                encodeBytes = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Runs in finally, so if serialization throws the key gets the empty string, which
                // get reads as absent and answers with the default.
                editor.putString(key, encodeBytes);
                if (oos != null) {
                    try {
                        oos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        editor.apply();
    }

    @SuppressWarnings("unchecked")
    public static <T extends Serializable> T get(String key, T defaultValue) {
        if (TextUtils.isEmpty(key)) {
            return defaultValue;
        }
        Serializable value;
        // Type dispatch mirrors put: e.g. put("n", 5) stores an int and get("n", 0) reads it with
        // getInt; a null default falls through to the serialized branch.
        if (defaultValue instanceof String) {
            value = prefs.getString(key, (String) defaultValue);
        } else if (defaultValue instanceof Integer) {
            value = prefs.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            value = prefs.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Float) {
            value = prefs.getFloat(key, (Float) defaultValue);
        } else if (defaultValue instanceof Long) {
            value = prefs.getLong(key, (Long) defaultValue);
        } else {
            ObjectInputStream ois = null;
            String encodeBytes = prefs.getString(key, "");
            if (TextUtils.isEmpty(encodeBytes)) {
                return defaultValue;
            }
            try {
                byte[] bytes = Base64.decode(encodeBytes, Base64.DEFAULT);
                ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
                ois = new ObjectInputStream(bais);
                value = (Serializable) ois.readObject();
            } catch (Exception e) {
                e.printStackTrace();
                return defaultValue;
            } finally {
                if (ois != null) {
                    try {
                        ois.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        return (T) value;
    }

}
