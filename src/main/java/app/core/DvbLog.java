/*
 * Debug logging switch: every message goes to android.util.Log at debug level under one fixed tag,
 * with the caller's tag prefixed to the text, only while debugEnabled is set.
 */
package app.core;

import android.util.Log;

public class DvbLog {

    public static String TAG = "DVBClient";
    public static boolean debugEnabled;

    public static void log(String tag, String msg) {
        if (debugEnabled) {
            Log.d(TAG, tag + " : " + msg);
        }
    }

    public static void debug(String tag, String msg) {
        log(tag, msg);
    }

    public static void info(String tag, String msg) {
        log(tag, msg);
    }

    public static void setEnabled(boolean enabled) {
        debugEnabled = enabled;
    }

}
