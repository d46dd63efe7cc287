/*
 * Removes three keys from the shared preferences through one editor, so they change together.
 * apply changes the in-memory values at once and writes them to disk in the background.
 */
package com.client.app.core.util;

import android.content.SharedPreferences;

import app.util.PrefsUtil;

/**
 * Drops what one run of the app keeps for its session: the channel and column tokens and the QR
 * code of the account. Called at start and at teardown; the login writes its own values anew.
 */
public class SessionCleaner {
    public static final SessionCleaner instance = new SessionCleaner();

    public static SessionCleaner getInstance() {
        return instance;
    }

    public void clear() {
        SharedPreferences.Editor editor = PrefsUtil.getPreferences().edit();
        editor.remove("channel_token");
        editor.remove("column_token");
        editor.remove("qr_code_img");
        editor.apply();
    }
}
