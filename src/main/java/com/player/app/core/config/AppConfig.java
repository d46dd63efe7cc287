/*
 * Holds one static flag, grouped under Debug; because it isn't final, it can also be switched at
 * run time.
 */
package com.player.app.core.config;

/**
 * Build-time switches of the app.
 */
public class AppConfig {

    public static class Debug {
        /**
         * Shows the player info on the live screen, refreshed once a second; off in release builds.
         */
        public static boolean showPlayerInfo = false;
    }
}
