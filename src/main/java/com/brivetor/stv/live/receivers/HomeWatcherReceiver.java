/*
 * Listens for the system broadcast that closes system dialogs and logs the cause named in its
 * reason extra. Only the home-key cause is passed on, as a HomeEvent built with 1 and posted on
 * the default EventBus so subscribers can react when the user leaves through the home key. Recent
 * apps, lock and assist reasons are only logged, and broadcasts with any other action are ignored.
 */
package com.brivetor.stv.live.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.util.Logger;

import com.brivetor.stv.live.events.HomeEvent;

import org.greenrobot.eventbus.EventBus;

public class HomeWatcherReceiver extends BroadcastReceiver {
    /**
     * Extra key under which the broadcast carries its reason; the other four constants are the
     * reason values compared against it.
     */
    private final String SYSTEM_DIALOG_REASON_KEY = "reason";
    private final String SYSTEM_DIALOG_REASON_RECENT_APPS = "recentapps";
    private final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";
    private final String SYSTEM_DIALOG_REASON_ASSIST = "assist";
    private final String SYSTEM_DIALOG_REASON_LOCK = "lock";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Logger.info("HomeWatcherReceiver", "onReceive: action: " + action);
        if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
            // android.intent.action.CLOSE_SYSTEM_DIALOGS
            String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
            // The constant is the receiver of equals, so a broadcast with no reason extra gives
            // null and falls through every branch without an exception.
            if (SYSTEM_DIALOG_REASON_HOME_KEY.equals(reason)) {
                // HOME键被点击
                Logger.info("HomeWatcherReceiver", "homekey");
                EventBus.getDefault().post(new HomeEvent(1));

            } else if (SYSTEM_DIALOG_REASON_RECENT_APPS.equals(reason)) {
                // 长按HOME键或activity切换键
                Logger.info("HomeWatcherReceiver", "long press home key or activity switch");

            } else if (SYSTEM_DIALOG_REASON_LOCK.equals(reason)) {
                // 锁屏
                Logger.info("HomeWatcherReceiver", "lock");

            } else if (SYSTEM_DIALOG_REASON_ASSIST.equals(reason)) {
                Logger.info("HomeWatcherReceiver", "assist");
            }
        }
    }
}
