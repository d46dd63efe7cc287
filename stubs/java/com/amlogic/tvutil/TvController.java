// Stand-in for the Amlogic TV client (device TV middleware: it talks to the box's TV service; not
// served by any registry): no tuner. init reports ready and connected, a scan ends at once having
// found nothing, and the other calls keep the state they set.
package com.amlogic.tvutil;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.VideoView;

import java.io.FileWriter;

public abstract class TvController {
    public Activity activity;
    public Handler handler = new Handler(Looper.getMainLooper());
    public VideoView videoView;
    public TVConst.SourceInput source = TVConst.SourceInput.SOURCE_ATV;
    public int serviceType = 1;
    public int playingProgram = -1;
    public TVChannelParams lockedFrequency;

    public TvController(Activity activity) {
        this.activity = activity;
    }

    public abstract void onReady();

    public abstract void onMessage(TVMessage message);

    public abstract void onConnected();

    /** Connects to the TV service: ready, then connected, on the main thread. */
    public void init() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                onReady();
                onConnected();
            }
        });
    }

    public void release() {
        handler.removeCallbacksAndMessages(null);
    }

    public void onClose() {
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onStop() {
    }

    public void setSourceInput(TVConst.SourceInput source) {
        this.source = source;
    }

    public int getCurrentSource() {
        return source.ordinal();
    }

    public void stopTv() {
        playingProgram = -1;
    }

    public void stopMedia() {
        playingProgram = -1;
    }

    /** Without a tuner the scan ends at once: one scan-end message on the main thread. */
    public boolean startScan(TVScanParams params) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                onMessage(new TVMessage(TVMessage.TYPE_SCAN_END));
            }
        });
        return true;
    }

    public void stopScan(boolean store) {
    }

    public long getPlaybackTime() {
        return System.currentTimeMillis();
    }

    public VideoView getVideoView() {
        return videoView;
    }

    public void setVideoView(VideoView videoView, ViewGroup container, boolean own) {
        this.videoView = videoView;
    }

    public int getServiceType() {
        return serviceType;
    }

    public void switchServiceType(int serviceType) {
        this.serviceType = serviceType;
    }

    public void playProgram(int dbId) {
        playingProgram = dbId;
    }

    public void writeSysFile(String path, String value) {
        try (FileWriter writer = new FileWriter(path)) {
            writer.write(value);
        } catch (Exception e) {
        }
    }

    public void lockFrequency(TVChannelParams frequency) {
        lockedFrequency = frequency;
    }
}
