/*
 * Answers account queries (paid service, login state, remaining days, account id, current time)
 * from PlayerManager's in-memory user info when there is one, and otherwise from values kept in
 * preferences. isLoggedIn is the switch each query goes through, so whether PlayerManager holds a
 * user info object decides which source is read.
 */
package app.net.device;

import android.content.Context;
import android.text.TextUtils;

import app.net.LoginPrefs;
import app.player.PlayerManager;
import app.util.Logger;
import app.util.PrefsUtil;

import com.brivetor.stv.live.application.LocalApplication;
import com.zenroza.requestapi.LoginManager;
import com.zenroza.requestapi.bean.UserInfo;

public class UserManager {
    public static final String TAG = "b";

    /**
     * Service type "3" marks the paid case in both sources; the preference fallback defaults to a
     * single space, which is neither empty nor "3", so a missing value reads as unpaid.
     */
    public static boolean isPaidService() {
        if (isLoggedIn()) {
            return PlayerManager.getInstance().getUserInfo().getServiceType().equals("3");
        }
        String serviceType = PrefsUtil.getString(LocalApplication.mContext, "servicetype", " ");
        return !TextUtils.isEmpty(serviceType) && serviceType.equals("3");
    }

    public static boolean isLoggedIn() {
        Logger.error(TAG, "isLogin is"+PlayerManager.getInstance());
        Logger.error(TAG, "isLogin is"+PlayerManager.getInstance().getUserInfo());
        Logger.error(TAG, "isLogin is"+PlayerManager.getInstance().getLoginInfo());
        // Logged in means only that PlayerManager has a non-null user info; no other field is
        // checked.
        return (PlayerManager.getInstance() != null && PlayerManager.getInstance().getUserInfo() != null);
    }

    public static UserInfo getUserInfo(Context context) {
        return LoginManager.getInstance() == null ? null : LoginManager.getInstance().getUserInfo();
    }

    /**
     * Only the password is persisted, under PlayerManager.KEY_PASSWORD; a null user info stores
     * nothing.
     */
    public static void saveUserInfo(Context context, UserInfo userInfo) {
        if (userInfo != null) LoginPrefs.put(PlayerManager.KEY_PASSWORD, userInfo.password);
    }

    public static int getRemainingDays() {
        if (isLoggedIn()) {
            // Negative day counts are clamped, e.g. -3 becomes 0; a logged-out user also gets 0.
            return Math.max(PlayerManager.getInstance().getUserInfo().getDays(), 0);
        } else {
            return 0;
        }
    }

    public static String getAccountId2() {
        if (isLoggedIn()) {
            return PlayerManager.getInstance().getUserInfo().getAccountId();
        } else {
            return PrefsUtil.getString(LocalApplication.mContext, "zenroza_mac", " ");
        }
    }

    public static long getCurrentTime2() {
        if (isLoggedIn()) {
            return PlayerManager.getInstance().getUserInfo().getCurrentTime();
        } else {
            // When logged out and nothing is stored, the result is -1.
            return PrefsUtil.getLong(LocalApplication.mContext, "currentTime", Long.valueOf(-1L)).longValue();
        }
    }
}
