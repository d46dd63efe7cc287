/*
 * Keeps the hot-fix patch state in static fields and one SharedPreferences file. setApplication
 * must run before context, save or getPatchInfo, which all reach the Context through
 * applicationLike. save stores the patch version under patch_version, and getPatchInfo reads it
 * back together with the package name and the app's version code.
 */
package com.tools.patch.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;

import com.tencent.tinker.entry.DefaultApplicationLike;
import com.tencent.tinker.lib.tinker.Tinker;

import common.hotfix.patch.model.PatchInfo;

/**
 * State of the hot-fix patch: the application it serves, which install hands on to Tinker, and
 * the version of the last patch saved by FixPatchServer.
 */
public class PatchApplyState {
    public static final String PREFS = "patch_apply_state";

    public static DefaultApplicationLike applicationLike;

    public static void setApplication(DefaultApplicationLike application) {
        applicationLike = application;
    }

    public static void prepare() {
    }

    public static void setEnabled(boolean enable) {
    }

    public static void install(DefaultApplicationLike application) {
        // Uses the application of the argument, not applicationLike, so install doesn't depend on
        // setApplication having run.
        Tinker.with(application.getApplication());
    }

    public static Context context() {
        // Throws a NullPointerException while applicationLike is still null, that is, before
        // setApplication.
        return applicationLike.getApplication();
    }

    /**
     * Records the version of the patch saved at path; the next check asks with it.
     */
    public static void save(String path, String patchVersion) {
        // apply returns before the value reaches disk, but a later getPatchInfo in the same
        // process already sees it.
        context().getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString("patch_version", patchVersion).apply();
    }

    public static PatchInfo getPatchInfo() {
        Context context = context();
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String versionCode = "";
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // The integer version code becomes text, for example 12 becomes "12"; if the package
            // lookup fails, it stays empty.
            versionCode = String.valueOf(info.versionCode);
        } catch (Exception ignored) {
        }
        // Before the first save, the patch version is the empty default.
        return new PatchInfo(context.getPackageName(), versionCode, prefs.getString("patch_version", ""));
    }
}
