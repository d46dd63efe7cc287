package app.menu;

import android.content.Context;

/**
 * Holds the application context for the app's configuration; set once at start-up
 * (LocalApplication.onCreate), in every process.
 */
public class AppConfigManager {
    public static Context context;

    public static void init(Context appContext) {
        context = appContext;
    }
}
