package app.dvb.client;

import android.util.Log;

import java.lang.reflect.Method;

/**
 * Sets system properties through the hidden android.os.SystemProperties. A failure (no access,
 * or no such class) is only logged.
 */
public class SystemProps {

	public static void set(String key, String value) {
		try {
			Class<?> c = Class.forName("android.os.SystemProperties");
			Method set = c.getMethod("set", String.class, String.class);
			set.invoke(null, key, value);
		} catch (Exception e) {
			Log.w("SystemProps", "set " + key + " failed: " + e);
		}
	}
}
