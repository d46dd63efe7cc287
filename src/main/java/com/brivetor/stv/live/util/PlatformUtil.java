/*
 * Identifies the set-top box chip by string matching. getProperty reads an Android system property
 * by reflection, because android.os.SystemProperties is hidden from apps. chip joins the board
 * platform, model and hardware name into one upper-case string, which each is_*_Platform probe
 * searches for chip names. The S905 family probes exclude each other, so a longer name such as
 * S905X3 doesn't also count as S905X or plain S905.
 */
package com.brivetor.stv.live.util;

import android.os.Build;

import java.lang.reflect.Method;

import app.net.device.PlatformUtil2;
import app.util.Logger;

/**
 * Chip platform probes of the set-top box. The board platform property, model and hardware name
 * are matched against the chip names; on any other device every probe is false.
 */
public class PlatformUtil {

    public static String getProperty(String key) {
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getDeclaredMethod("get", String.class);
            String value = (String) get.invoke(null, key);
            // A null value becomes an empty string, so callers can call methods on the result
            // without a null check.
            return value == null ? "" : value.trim();
        } catch (Exception e) {
            // Any reflection failure, such as a missing class or method, is logged and ends in the
            // empty string below, so this method never returns null.
            Logger.error("PlatformUtil", "get " + key + " Exception:", e);
        }
        return "";
    }

    private static String chip() {
        // Upper-casing lets the probes match names in any case; each call reads the property
        // again, so a probe that calls chip twice reads it twice.
        return (getProperty("ro.board.platform") + " " + Build.MODEL + " " + Build.HARDWARE).toUpperCase();
    }

    public static boolean is_rk_Platform() {
        // Only the platform property counts here, lower-cased, so values such as rk3328 and RK3399
        // both match.
        return getProperty("ro.board.platform").toLowerCase().startsWith("rk");
    }

    public static boolean is_S805_Platform() {
        return chip().contains("S805") || chip().contains("MESON8");
    }

    public static boolean is_mx_s2_Platform() {
        return chip().contains("MX_S2") || chip().contains("MESON6");
    }

    public static boolean is_S905_Platform() {
        // GXBABY alone makes this true. Otherwise, chip text holding S905X3 makes
        // is_S905X3_Platform true and this false, while text holding only S905 leaves all four
        // exclusions false and this true.
        return chip().contains("GXBABY") || (chip().contains("S905") && !is_S905X_Platform() && !is_S905D_Platform()
                && !is_S905W_Platform() && !is_S905X3_Platform());
    }

    public static boolean is_S905X_Platform() {
        // S905X3 is excluded because its name also contains S905X.
        return chip().contains("S905X") && !is_S905X3_Platform();
    }

    public static boolean is_S905x_Platform() {
        return is_S905X_Platform();
    }

    public static boolean is_S905D_Platform() {
        return chip().contains("S905D");
    }

    public static boolean is_S905W_Platform() {
        return chip().contains("S905W");
    }

    public static boolean is_S905X3_Platform() {
        // SM1 counts as S905X3 even when no S905 name appears in the chip text.
        return chip().contains("S905X3") || chip().contains("SM1");
    }

    public static boolean s905X3() {
        return is_S905X3_Platform();
    }

    /** An S905D box with an ISDB tuner front end. */
    public static boolean is905DISDB() {
        // Checks that the DVB frontend device node exists; without that file this is false even on
        // an S905D.
        return is_S905D_Platform() && new java.io.File("/dev/dvb0.frontend0").exists();
    }

    public static boolean whiteX() {
        return chip().contains("WHITEX");
    }

    /** The live-TV box firmware sets ro.product.firmware. */
    public static boolean is_LiveTVBox_Platform() {
        // An empty or unreadable property makes this false.
        return !getProperty("ro.product.firmware").isEmpty();
    }

    public static String getID() {
        return PlatformUtil2.getS905Id();
    }

    /** The firmware build time, UTC seconds. */
    public static String getSystemUtc() {
        return getProperty("ro.build.date.utc");
    }
}
