/*
 * Holds one static Context. init prefers the application context and falls back to the given one
 * when that is null; getContext returns null until init runs.
 */
package com.client.app.core.player;

import android.content.Context;

/**
 * Keeps the application context for code that runs before any activity exists; LocalApplication
 * sets it first thing in onCreate.
 */
public class Utils {
    public static Context context;

    public static void init(Context context) {
        Utils.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static Context getContext() {
        return context;
    }
}
