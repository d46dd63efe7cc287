/*
 * Small UI and process helpers: toggling a loading ImageView whose background is an
 * AnimationDrawable, trimming strings to empty, finding the current process's name, and picking a
 * network status icon.
 */
package app.util;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;

import com.brivetor.stv.blive.R;

public final class UiUtils {


    /**
     * Showing starts the animation only when the view is GONE, so an INVISIBLE or already visible
     * view is left unchanged. Hiding always stops the animation and sets GONE. A background that
     * is not an AnimationDrawable makes the cast throw.
     */
    public static void setLoadingVisible(ImageView mLoading, boolean flag) {
        if (flag) {
            if (mLoading.getVisibility() == View.GONE) {
                AnimationDrawable rocketAnimation = (AnimationDrawable) mLoading.getBackground();
                rocketAnimation.start();
                mLoading.setVisibility(View.VISIBLE);
            }
        } else {
            AnimationDrawable rocketAnimation = (AnimationDrawable) mLoading.getBackground();
            rocketAnimation.stop();
            mLoading.setVisibility(View.GONE);
        }
    }

    /**
     * Null or whitespace-only input gives "", and anything else is trimmed, so "  ab " gives "ab".
     */
    public static String trimToEmpty(String str) {
        String ret;
        if (str == null || (str != null && str.trim().length() < 1)) {
            ret = "";
        } else {
            ret = str.trim();
        }
        return ret;
    }

    /**
     * Matches this process's pid against the running app processes and returns "" when no entry
     * matches.
     */
    public static String getCurrentProcessName(Context context) {
        int pid = android.os.Process.myPid();
        String processName = "";
        ActivityManager manager = (ActivityManager)
                context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
            if (process.pid == pid) {
                return process.processName;
            }
        }
        return processName;
    }


    /**
     * Type 2 shows the network icon, 1 the Wi-Fi-on icon, and any other value the Wi-Fi-off icon.
     */
    public static void setNetworkIcon(int ConnectType, ImageView imvWifiListSignal) {
        if (2 == ConnectType) {
            imvWifiListSignal.setBackgroundResource(R.drawable.network);
        } else if (1 == ConnectType) {
            imvWifiListSignal.setBackgroundResource(R.drawable.wifi_on);
        } else {
            imvWifiListSignal.setBackgroundResource(R.drawable.wifi_off);
        }
    }
}
