package com.brivetor.stv.live.base;

import android.app.Activity;

import java.util.Stack;

/**
 * The stack of the app's open screens: each BaseActivity is pushed when created and removed when
 * destroyed, and the teardown of the app finishes them all.
 */
public class AppActivityManager {

    public static AppActivityManager instance;
    public Stack<Activity> activityStack = new Stack<>();

    public static synchronized AppActivityManager getInstance() {
        if (instance == null) {
            instance = new AppActivityManager();
        }
        return instance;
    }

    public void pushActivity(Activity activity) {
        activityStack.add(activity);
    }

    public void removeActivity(Activity activity) {
        activityStack.remove(activity);
    }

    public void popAllActivity() {
        while (!activityStack.isEmpty()) {
            Activity activity = activityStack.pop();
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
