/*
 * Turns storage mount and unmount broadcasts into USBReceiverEvent posts on RxBus: true on mount,
 * false on unmount, always with an empty second argument.
 */
package com.brivetor.stv.live.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import app.util.RxBus;

import com.brivetor.stv.live.application.LocalApplication;
import com.brivetor.stv.live.events.USBReceiverEvent;

public class USBReceiver extends BroadcastReceiver {

    public String logTag = "USBReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {

        String action = intent.getAction();
        Log.i(logTag, "Receive action = " + action);

        if (action.equals(Intent.ACTION_MEDIA_MOUNTED)) {

            // Return value is discarded; only the call is made before the event is posted.
            LocalApplication.mContext.getExternalFilesDirs(null);
            RxBus.get().post(new USBReceiverEvent(true, ""));

        } else if (action.equals(Intent.ACTION_MEDIA_UNMOUNTED)) {

            // The data URI may be absent, and its path is used only for the log.
            if (intent.getData() != null) {
                String mountPath = intent.getData().getPath();
                Log.i(logTag, "检测到U盘卸载. mountPath=" + mountPath);
            }
            // Posted whether or not the intent carried data.
            RxBus.get().post(new USBReceiverEvent(false, ""));
        }
    }
}
