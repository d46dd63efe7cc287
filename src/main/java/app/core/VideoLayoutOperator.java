/*
 * Manages the VideoView that the DVB video is shown behind, and reports its on-screen rectangle
 * and screen mode to the server through ScreenCallback. openVideo either adopts the caller's view
 * or creates one at index 0 of the activity's content view. On SDK levels above 21, surface
 * callbacks start a MediaPlayer on the surface when it is created and release it when it is
 * destroyed, toggling videoViewShown, which gates the handling of display-change broadcasts.
 * startListening creates the handler that the receiver posts to and registers the receiver.
 * closeVideo undoes the receiver, the surface callback, the player and any view it added.
 */
package app.core;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.VideoView;

public class VideoLayoutOperator {
    /**
     * True when the caller supplied the view, so the view is never removed from the container
     * here.
     */
    public boolean externalView = false;

    /**
     * Static, so at most one MediaPlayer exists across all instances. initPlayer releases
     * whichever one currently exists before creating a new one.
     */
    public static MediaPlayer sharedPlayer;

    /**
     * This instance's claim on sharedPlayer. releasePlayer only releases the shared player while
     * it is still this instance's, so a player created later by another instance is left alone.
     */
    public MediaPlayer player = null;
    public boolean videoViewShown = false;

    public SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceChanged(SurfaceHolder holder, int format,
                int width, int height) {
            try {
                updateVideoWindow();
            } catch (Exception e) {
            }
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            int sdk_version = Build.VERSION.SDK_INT;
            // On SDK 21 and below, no player is started and the view is never marked shown. Only
            // the window position is sent.
            if (sdk_version > 21) {
                initPlayer(holder);
                showVideoView();
            }
            updateVideoWindow();

        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            int sdk_version = Build.VERSION.SDK_INT;
            if (sdk_version > 21) {
                releasePlayer();
                hideVideoView();
            }
        }
    };

    public interface ScreenCallback {
        int DTVGetScreenMode();
        void setScreenMode(int mode);
        void setVideoWindow(int x, int y, int width, int height);
    }

    public Activity activity;
    public ViewGroup container = null;
    public VideoView videoView;
    public ScreenCallback screenCallback;
    public Handler handler;

    public VideoLayoutOperator(Activity activity, ScreenCallback screenCallback) {
        this.activity = activity;
        this.screenCallback = screenCallback;
    }

    public final void showVideoView() {
        videoViewShown = true;
    }

    public final void hideVideoView() {
        videoViewShown = false;
    }

    public final void registerHdmiReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.HDMI_PLUGGED");
        intentFilter.addAction("droidlogic.intent.action.SCREEN_POSITION_CHANGED");
        intentFilter.addAction("droidlogic.intent.action.SCREEN_RESOLUTION_CHANGED");
        activity.registerReceiver(hdmiReceiver, intentFilter);
    }

    public final void initPlayer(SurfaceHolder surfaceHolder) {
        DvbLog.log("DVBClientLayoutOperator", "[initPlayer]mSurfaceHolder:" + surfaceHolder);

        // A null holder leaves the existing shared player untouched.
        if(surfaceHolder == null)
            return;

        releaseMediaPlayer();

        sharedPlayer = new MediaPlayer();
        if (sharedPlayer == null)
            return;
        player = sharedPlayer;
        // Failures in setDataSource, prepare and start are swallowed. The player stays assigned,
        // so it is still released later.
        try {
            sharedPlayer.setDataSource("tvin:test");
        } catch (Exception e) {

        }

        sharedPlayer.setDisplay(surfaceHolder);

        try {
            sharedPlayer.prepare();
            sharedPlayer.start();
        } catch (Exception e) {

        }

        DvbLog.log("DVBClientLayoutOperator", "[initPlayer]:player start:" + sharedPlayer);
    }

    public final void releasePlayer() {
        DvbLog.log("DVBClientLayoutOperator", "[releaseMyPlayer]\n\tmyplayer:" + player
                + "\n\tmMediaPlayer:" + sharedPlayer);

        if (player == sharedPlayer)
            releaseMediaPlayer();
        else
            DvbLog.log("DVBClientLayoutOperator", "not mine, ignore release");
        player = null;
    }

    public final void releaseMediaPlayer() {
        if (sharedPlayer != null) {
            DvbLog.log("DVBClientLayoutOperator", "release MediaPlayer:"
                    + sharedPlayer);
            // The player is reset before release, and the field is cleared so a second call does
            // nothing.
            sharedPlayer.reset();
            sharedPlayer.release();
            sharedPlayer = null;
        }
    }

    public BroadcastReceiver hdmiReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.i("DTV", "hdmiReceiver=" + intent.getAction() +", isVideoViewShown = " + videoViewShown);
            // Broadcasts are ignored while no surface is shown.
            if (intent == null || !videoViewShown)
                return;

            if ("android.intent.action.HDMI_PLUGGED".equals(intent.getAction())) {
                // Plug and resolution changes post what code 1 with a 500 ms delay to the handler
                // from startListening, which then calls updateVideoWindow. Position changes update
                // the window immediately.
                handler.sendEmptyMessageDelayed(1, 500);
            }
            else if ("droidlogic.intent.action.SCREEN_POSITION_CHANGED".equals(intent.getAction())) {
                updateVideoWindow();
            }
            else if ("droidlogic.intent.action.SCREEN_RESOLUTION_CHANGED".equals(intent.getAction())) {
                handler.sendEmptyMessageDelayed(1, 500);
            }
        }
    };

    public final void unregisterHdmiReceiver() {
        // unregisterReceiver throws when the receiver is not registered. That exception is
        // swallowed here, so closing twice is tolerated.
        try {
            if (hdmiReceiver != null)
                activity.unregisterReceiver(hdmiReceiver);
        } catch (Exception e) {

        }
    }

    /**
     * Reads the server's current screen mode and writes the same value back, so the server
     * reapplies it after a window change.
     */
    public final void applyScreenMode() {
        int mode = screenCallback.DTVGetScreenMode();
        screenCallback.setScreenMode(mode);
    }

    /**
     * For example, a view at screen position (0, 80) with size 1280x640 sends setVideoWindow(0,
     * 80, 1280, 640). If either coordinate is negative, no window is sent, but the screen mode is
     * still reapplied.
     */
    public void updateVideoWindow() {
        if (videoView == null) {
            return;
        }
        int location[] = new int[2];

        videoView.getLocationOnScreen(location);

        if (location[0] >= 0 && location[1] >= 0) {
            screenCallback.setVideoWindow(location[0], location[1], videoView.getWidth(), videoView.getHeight());
        }

        applyScreenMode();
    }

    public VideoView getVideoView() {
        return videoView;
    }

    public boolean isVideoViewShown() {
        return videoViewShown;
    }

    /**
     * The handler is created only once, but the receiver is registered on every call.
     */
    public void startListening() {
        if (handler == null) {
            handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        case 1:
                            updateVideoWindow();
                            break;
                    }
                }
            };
        }
        registerHdmiReceiver();
    }

    /**
     * Runs even when the view is null and always clears the reference. A view created here is also
     * removed from the container.
     */
    public void closeVideo() {
        unregisterHdmiReceiver();

        if (videoView != null) {
            videoView.getHolder().removeCallback(surfaceCallback);
            releasePlayer();
            hideVideoView();
            if (externalView == false) {
                container.removeView(videoView);
                DvbLog.log("DVBClientLayoutOperator", "onDestroy videoView removeView");
            }
        } else {
            DvbLog.log("DVBClientLayoutOperator", "onDestroy videoView null");
        }
        videoView = null;
    }

    public void openVideo(VideoView videoView) {
        DvbLog.log("DVBClientLayoutOperator", "openVideo view=" + videoView);
        Window window = activity.getWindow();
        container = (ViewGroup) window.getDecorView().findViewById(
                android.R.id.content);

        // A supplied view replaces the current one. The old view loses the surface callback and is
        // removed from the container only if it was created here.
        if (videoView != null) {
            if (this.videoView != null) {
                this.videoView.getHolder().removeCallback(surfaceCallback);
                if (externalView == false)
                    container.removeView(this.videoView);
            }

            this.videoView = videoView;
            externalView = true;

            // On SDK 21 and below, the adopted view gets no surface callback, so no player is
            // started for it.
            int sdk_version = Build.VERSION.SDK_INT;
            if (sdk_version > 21) {
                DvbLog.log("DVBClientLayoutOperator", "add callback");
                this.videoView.getHolder().addCallback(surfaceCallback);

                this.videoView.getHolder().setFormat(PixelFormat.RGBA_8888);
            }
            updateVideoWindow();
        } else {
            // With no view supplied, one is created only if none exists yet. Otherwise the current
            // view is kept unchanged.
            if (this.videoView == null) {
                DvbLog.log("DVBClientLayoutOperator", "create video view");

                this.videoView = new VideoView(activity);
                // Index 0 places the created view beneath the activity's other content.
                container.addView(this.videoView, 0);
                externalView = false;
                updateVideoWindow();

                this.videoView.getHolder().addCallback(surfaceCallback);

                int sdk_version = Build.VERSION.SDK_INT;
                if (sdk_version < 21) {
                        this.videoView.getHolder().setFormat(258);
                } else {
                    this.videoView.getHolder().setFormat(
                            PixelFormat.RGBA_8888);
                }
            }
        }
    }
}
