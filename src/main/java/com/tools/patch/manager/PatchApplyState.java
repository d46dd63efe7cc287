package com.tools.patch.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;

import com.tencent.tinker.entry.DefaultApplicationLike;

import common.hotfix.patch.model.PatchInfo;

/**
 * State of the hot-fix patch: the application it serves, whether patching is enabled, and the
 * version of the last patch saved by FixPatchServer. Patches are kept, never applied here.
 */
public class PatchApplyState {
    public static final String PREFS = "patch_apply_state";

    public static DefaultApplicationLike applicationLike;
    public static boolean prepared;
    public static boolean enabled;

    public static void setApplication(DefaultApplicationLike application) {
        applicationLike = application;
    }

    public static void prepare() {
        prepared = applicationLike != null;
    }

    public static void setEnabled(boolean enable) {
        enabled = enable;
    }

    /**
     * Nothing is loaded: no patch loader runs in this build.
     */
    public static void install(DefaultApplicationLike application) {
    }

    public static Context context() {
        return applicationLike.getApplication();
    }

    /**
     * Records the patch file saved at path and its version.
     */
    public static void save(String path, String patchVersion) {
        context().getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString("patch_path", path).putString("patch_version", patchVersion).apply();
    }

    public static PatchInfo getPatchInfo() {
        Context context = context();
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String versionCode = "";
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionCode = String.valueOf(info.versionCode);
        } catch (Exception ignored) {
        }
        return new PatchInfo(context.getPackageName(), versionCode, prefs.getString("patch_version", ""));
    }
}
