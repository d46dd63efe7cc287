package app.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;

import app.diagnosis.CacheManager;

import com.brivetor.stv.live.application.LocalApplication;
import com.brivetor.stv.live.util.PlatformUtil;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * 应用信息、设备模式及窗口工具
 */
public class AppUtil {

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /**
     * Empty text when the package cannot be found.
     */
    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /**
     * The version code as text, for storing with putString. Empty when the package cannot be
     * found.
     */
    public static String getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? "" : String.valueOf(info.versionCode);
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            Logger.error("AppUtil", "getPackageInfo", e);
            return null;
        }
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * True when the "is_phone" preference holds "phoneDevice".
     */
    public static boolean isPhoneDevice() {
        return "phoneDevice".equals(PrefsUtil.getString(LocalApplication.mContext, "is_phone", ""));
    }

    /**
     * Barrages are offered under the same condition under which the playback screen creates its
     * barrage display: ISDB switched on ("isopen_isdb" 0), or a whiteX or S905X3 box.
     */
    public static boolean isBarrageEnabled() {
        return PrefsUtil.getInt(LocalApplication.mContext, "isopen_isdb", 1) == 0
                || PlatformUtil.whiteX()
                || PlatformUtil.s905X3();
    }

    /**
     * True while the ISDB function is switched on ("isopen_isdb" 0; default 1 is off).
     */
    public static boolean shouldEnterIsdb() {
        return PrefsUtil.getInt(LocalApplication.mContext, "isopen_isdb", 1) == 0;
    }

    /**
     * True when the "is_exit_isdb" preference holds "exit_isdb", written by CacheManager when the
     * ISDB column has a cached program list.
     */
    public static boolean shouldExitIsdb() {
        return "exit_isdb".equals(PrefsUtil.getString(LocalApplication.mContext, "is_exit_isdb", ""));
    }

    /**
     * Drops the disk cache of columns, channel lists and tags, so they are fetched again.
     */
    public static void clearCache() {
        CacheManager.getInstance().removeAllCache();
    }

    /**
     * Clears the session values the application also clears when it starts: the login token and
     * the stored client id and MID.
     */
    public static void resetAppState() {
        PrefsUtil.putString(LocalApplication.mContext, "zenroza_login_token", "");
        PrefsUtil.putString(LocalApplication.mContext, "aes_client_id", "");
        PrefsUtil.putString(LocalApplication.mContext, "aes_client_id_mac", "");
    }

    /**
     * The gateway of the Wi-Fi connection as dotted text, "0.0.0.0" when there is none.
     */
    public static String getWifiIp() {
        WifiManager wifiManager = (WifiManager) LocalApplication.mContext.getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null) {
            return "0.0.0.0";
        }
        DhcpInfo dhcpInfo = wifiManager.getDhcpInfo();
        int gateway = dhcpInfo == null ? 0 : dhcpInfo.gateway;
        // DhcpInfo holds the address in little-endian order.
        return (gateway & 0xFF) + "." + ((gateway >> 8) & 0xFF) + "."
                + ((gateway >> 16) & 0xFF) + "." + ((gateway >> 24) & 0xFF);
    }

    /**
     * The third word of the default route in "ip route" output: the gateway for "default via
     * 192.168.1.1 dev eth0", or "dev" for a route without gateway. Empty when there is no default
     * route or the command fails.
     */
    public static String getRouteIp() {
        String route = "";
        BufferedReader reader = null;
        try {
            Process process = Runtime.getRuntime().exec(new String[]{"ip", "route"});
            reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;
            while ((line = reader.readLine()) != null) {
                String[] words = line.trim().split("\\s+");
                if (words.length > 2 && words[0].equals("default")) {
                    route = words[2];
                    break;
                }
            }
        } catch (Exception e) {
            Logger.info("AppUtil", "getRouteIp=>" + e.getMessage());
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return route;
    }

    /**
     * True on devices that show an on-screen navigation bar (no hardware menu and back keys).
     */
    public static boolean needsWindowSetup(Context context) {
        return !ViewConfiguration.get(context).hasPermanentMenuKey()
                && !KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
    }

    /**
     * Hides the navigation and status bars; they come back only for a moment on a swipe.
     */
    public static void setupWindow(Window window) {
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }
}
