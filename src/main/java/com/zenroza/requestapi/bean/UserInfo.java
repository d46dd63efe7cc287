/*
 * Built once with device and app fields read at construction, then switched between credential
 * kinds before each login request. Gson writes every non-transient field, so ijkUserAgent and
 * playUrlUA never reach the request body. Under Gson's default settings, fields left null are
 * dropped from the JSON, so cleared credentials are simply absent.
 */
package com.zenroza.requestapi.bean;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import app.device.BoxInfoHelper;
import app.util.ConfigUtils;

import java.util.Locale;

/**
 * Login request body, serialised by Gson for /bs/login, /bs/trial_req and /bs/third_login. Each
 * loginBy* method sets the credentials of its kind and clears the others.
 */
public class UserInfo {
    /**
     * Names are sent in lower case, for example GOOGLE goes out as google.
     */
    public enum ThirdParty {
        FACEBOOK, GOOGLE, WECHAT
    }

    public String device_id;
    public String wifi_mac;
    public String account;
    public String password;
    public String token;
    public String account_id;
    public String third_party;
    public String app_id;
    public String open_id;

    public String language;
    public String channel_code;
    public String brand_name;
    public String model;
    public String android_id;
    public String meid;
    public String imei;
    public String serial_no;
    public String app_name;
    public String app_package;
    public String app_version;

    /**
     * Marked transient so Gson leaves both out of the request JSON while the app can still read
     * them.
     */
    public transient String ijkUserAgent;
    public transient String playUrlUA;

    /**
     * Every value is read once here, so a later change of locale or MAC address is not picked up.
     * meid and imei are always empty strings, so they are sent rather than dropped like nulls.
     * With version "v", ijkUserAgent becomes ijkplayer/v and playUrlUA becomes the model followed
     * by /v.
     */
    public UserInfo(Context context, String channelCode, String version) {
        device_id = BoxInfoHelper.getDeviceId();
        wifi_mac = ConfigUtils.getWlanMacAddress(context);
        language = Locale.getDefault().getLanguage();
        channel_code = channelCode;
        brand_name = Build.BRAND;
        model = Build.MODEL;
        android_id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        meid = "";
        imei = "";
        serial_no = Build.SERIAL;
        app_name = String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
        app_package = context.getPackageName();
        app_version = version;
        ijkUserAgent = "ijkplayer/" + version;
        playUrlUA = model + "/" + version;
    }

    public String getDeviceId() {
        return device_id;
    }

    public String getWifi_mac() {
        return wifi_mac;
    }

    public String getIjkUserAgent() {
        return ijkUserAgent;
    }

    public String getPlayUrlUA() {
        return playUrlUA;
    }

    /**
     * Unlike the loginBy methods it clears nothing, so it only replaces the password and leaves
     * the other credentials as they are.
     */
    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * Nulls all seven credential fields in one chained assignment and keeps the device fields; it
     * is final, so subclasses cannot override it.
     */
    public final void clearCredentials() {
        account = password = token = account_id = third_party = app_id = open_id = null;
    }

    public void loginByAccount(String account, String password) {
        clearCredentials();
        this.account = account;
        this.password = password;
    }

    public void loginByThirdParty(ThirdParty thirdParty, String appId, String openId, String token) {
        clearCredentials();
        // Locale.US makes the lower-casing independent of the device language, so FACEBOOK always
        // becomes facebook; a null party leaves third_party null.
        this.third_party = thirdParty == null ? null : thirdParty.name().toLowerCase(Locale.US);
        this.app_id = appId;
        this.open_id = openId;
        this.token = token;
    }

    /**
     * With every credential cleared, only the device and app fields remain to identify the login.
     */
    public void loginByDeviceID() {
        clearCredentials();
    }

    /**
     * Relogin of a running session (LoginModule.AutoLogin passes the account id and the session
     * token of the last login).
     */
    public void loginByToken(String accountId, String token) {
        clearCredentials();
        this.account_id = accountId;
        this.token = token;
    }
}
