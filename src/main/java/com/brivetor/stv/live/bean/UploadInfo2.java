/*
 * Builds the request body in two steps. The constructor only keeps the context, and
 * updateAccountInfo then reads the package, account and device data into the public fields that
 * get serialised. Callers chain both steps, as new UploadInfo2(context).updateAccountInfo(),
 * before sending. A bean that skipped the second call carries only null fields.
 */
package com.brivetor.stv.live.bean;

import android.content.Context;
import android.os.Build;

import app.util.AppUtil;
import app.util.PrefsUtil;

import java.io.Serializable;

/**
 * Body of the upgrade requests (app_manager/appinfo and app_manager/check_upgrade): which app and
 * version this box runs, for which account. The names use snake_case like VerifyBean. The context
 * is transient, so Gson leaves it out of the JSON.
 */
public class UploadInfo2 implements Serializable {
    public static final long serialVersionUID = 1L;
    /**
     * Being transient also keeps the Context out of Java serialisation, so writing this
     * Serializable bean does not try to write the Context.
     */
    public transient Context context;
    public String app_package;
    public String app_version;
    public String app_version_code;
    public String accountId;
    public String model_number;
    public String android_version;

    public UploadInfo2(Context context) {
        this.context = context;
    }

    /**
     * Fills every field from the installed package, the stored account ("zenroza_mac", the value
     * also sent as accountId for the QR code token) and the build, and returns this bean.
     */
    public UploadInfo2 updateAccountInfo() {
        // The first three values and the account all need the stored context, so it must be set
        // before this method runs.
        app_package = AppUtil.getPackageName(context);
        app_version = AppUtil.getVersionName(context);
        app_version_code = AppUtil.getVersionCode(context);
        accountId = PrefsUtil.getString(context, "zenroza_mac", "");
        // Build.MODEL and Build.VERSION.RELEASE come from the device build, so these two fields do
        // not depend on the context.
        model_number = Build.MODEL;
        android_version = Build.VERSION.RELEASE;
        // Returning this lets the fill step be chained onto the constructor and passed straight on
        // as the request body.
        return this;
    }

    @Override
    public String toString() {
        return "UploadInfo2{" +
                "app_package='" + app_package + '\'' +
                ", app_version='" + app_version + '\'' +
                ", app_version_code='" + app_version_code + '\'' +
                ", accountId='" + accountId + '\'' +
                ", model_number='" + model_number + '\'' +
                ", android_version='" + android_version + '\'' +
                '}';
    }
}
