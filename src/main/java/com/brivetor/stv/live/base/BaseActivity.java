/*
 * Common base for the app's activities: it wraps the context for Calligraphy, makes each window
 * full-screen without a title bar, and records each instance in AppActivityManager and registers
 * it with the default EventBus in onCreate. onDestroy undoes both, and pause/resume are reported
 * to MobclickAgent. Helpers read the top task's activity name, lay content behind a transparent
 * status bar, start UpgradeService and shield startActivityForResult from exceptions.
 */
package com.brivetor.stv.live.base;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import app.util.AppUtil;
import app.util.Logger;

import com.brivetor.stv.live.application.LocalApplication;
import com.brivetor.stv.live.upgrade.UpgradeService;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * 基类
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Uses the runtime class, so a subclass's log lines carry the concrete activity's simple name
     * rather than BaseActivity.
     */
    public final String TAG = getClass().getSimpleName();

    @Override
    public void attachBaseContext(Context newBase) {
        // Wrapping before super means views inflated through this activity's context go through
        // Calligraphy's context wrapper, which is how its font handling reaches the layouts.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * 获取正在运行的Activity名字
     */
    public String getRunningActivityName() {
        // The literal text "null" is the result whenever the manager is missing, the lookup
        // throws, or the class name is empty, so callers always get a non-null String.
        String runningActivity = "null";
        try {
            ActivityManager activityManager = (ActivityManager)
                    LocalApplication.mContext.getSystemService(ACTIVITY_SERVICE);
            if (activityManager != null && activityManager.getRunningTasks(1) != null) {
                // Asks for at most one task and reads its top activity; if the returned list is
                // empty, get(0) throws and the catch below leaves the "null" result in place.
                runningActivity = activityManager.getRunningTasks(1).get(0).topActivity.getClassName();
                if (TextUtils.isEmpty(runningActivity)) {
                    runningActivity = "null";
                }
            }
        } catch (Exception e) {
            Logger.error(TAG, "getRunningActivityName >> ", e);
        }
        return runningActivity;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Subscribe
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window setup runs before super.onCreate because a feature such as FEATURE_NO_TITLE must
        // be requested before any content is added to the window.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        //隐藏标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        // Registered once per created instance, and taken off again in onDestroy.
        AppActivityManager.getInstance().pushActivity(this);
        // The isRegistered check keeps a second register call for the same instance from reaching
        // EventBus, which rejects duplicate registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        AppActivityManager.getInstance().removeActivity(this);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // The window is set up again on each resume, not only at creation, whenever AppUtil
        // reports it is needed for the application context.
        if (AppUtil.needsWindowSetup(LocalApplication.mContext)) {
            AppUtil.setupWindow(getWindow());
        }
    }

    public void setFullScreen() {
        // Below API 21 this does nothing, since setStatusBarColor only exists from that level.
        if (Build.VERSION.SDK_INT >= 21) {
            Logger.info(TAG, "Build.VERSION.SDK_INT===>" + Build.VERSION.SDK_INT);
            View decorView = getWindow().getDecorView();
            // LAYOUT_FULLSCREEN lets content draw under the status bar and LAYOUT_STABLE keeps
            // insets fixed as system bars change; the bar itself stays, only made transparent.
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
    }

    /**
     * 启动升级服务
     */
    public void startUpgradeService() {
        Intent intent = new Intent();
        // Built as an explicit intent for UpgradeService, using the application context for the
        // package.
        intent.setClass(LocalApplication.mContext, UpgradeService.class);
        startService(intent);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // A null intent is replaced by an empty one, and any exception from launching, such as no
        // matching activity, is logged and dropped, so callers never see it.
        if (intent == null) {
            intent = new Intent();
        }
        try {
            super.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            Logger.error(TAG, "startActivityForResult >> ", e);
        }
    }
}
