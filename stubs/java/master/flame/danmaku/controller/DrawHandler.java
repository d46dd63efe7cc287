// Stand-in for DanmakuFlameMaster's DrawHandler (master.flame.danmaku.controller): the main-looper
// clock of a DanmakuView. Once prepared (Callback.prepared) and started it advances the DanmakuTimer,
// lets items enter when their time comes (Callback.danmakuShown), drops items that have crossed the
// screen (Callback.drawingFinished when none is left) and has the view redrawn.
package master.flame.danmaku.controller;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.BaseCacheStuffer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;

public class DrawHandler extends Handler {

    public interface Callback {
        void prepared();

        void updateTimer(DanmakuTimer timer);

        void danmakuShown(BaseDanmaku danmaku);

        void drawingFinished();
    }

    /** Time between two frames of the clock. */
    public static final long FRAME_INTERVAL_MS = 100L;

    private static final int MSG_PREPARE = 1;
    private static final int MSG_FRAME = 2;

    private final DanmakuContext config;
    private final IDanmakus danmakus;
    private final Runnable redraw;
    private final DanmakuTimer timer = new DanmakuTimer();
    private Callback callback;
    private boolean prepared;
    private boolean started;
    private boolean paused;
    private long lastFrameAt;
    private int nextLine;

    public DrawHandler(DanmakuContext config, IDanmakus danmakus, Callback callback, Runnable redraw) {
        super(Looper.getMainLooper());
        this.config = config;
        this.danmakus = danmakus;
        this.callback = callback;
        this.redraw = redraw;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void prepare() {
        sendEmptyMessage(MSG_PREPARE);
    }

    public boolean isPrepared() {
        return prepared;
    }

    public boolean isStop() {
        return !started;
    }

    public boolean isPaused() {
        return paused;
    }

    public DanmakuTimer getTimer() {
        return timer;
    }

    public IDanmakus getDanmakus() {
        return danmakus;
    }

    public void start() {
        if (started) {
            return;
        }
        started = true;
        paused = false;
        scheduleFrame();
    }

    public void pause() {
        if (started && !paused) {
            frame();
            paused = true;
            removeMessages(MSG_FRAME);
        }
    }

    public void resume() {
        if (started && paused) {
            paused = false;
            scheduleFrame();
        }
    }

    public void quit() {
        started = false;
        paused = false;
        prepared = false;
        removeCallbacksAndMessages(null);
    }

    /** Drops every item (each one is released through the stuffer's proxy). */
    public void removeAllDanmakus() {
        BaseCacheStuffer.Proxy proxy = config.getCacheStufferProxy();
        for (BaseDanmaku item : danmakus.getItems()) {
            if (proxy != null && item.isShown()) {
                proxy.releaseResource(item);
            }
        }
        danmakus.clear();
    }

    private void scheduleFrame() {
        lastFrameAt = SystemClock.uptimeMillis();
        removeMessages(MSG_FRAME);
        sendEmptyMessage(MSG_FRAME);
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_PREPARE:
                prepared = true;
                if (callback != null) {
                    callback.prepared();
                }
                break;
            case MSG_FRAME:
                if (started && !paused) {
                    frame();
                    // Frames come only every FRAME_INTERVAL_MS (100 ms) here, while the library's
                    // DrawHandler updates at about the display's frame rate (some 16 ms), so items
                    // move in coarser steps in this stub.
                    sendEmptyMessageDelayed(MSG_FRAME, FRAME_INTERVAL_MS);
                }
                break;
            default:
                break;
        }
    }

    private void frame() {
        long now = SystemClock.uptimeMillis();
        timer.add(now - lastFrameAt);
        lastFrameAt = now;
        if (callback != null) {
            callback.updateTimer(timer);
        }
        BaseCacheStuffer.Proxy proxy = config.getCacheStufferProxy();
        int maxLines = config.getMaximumLines(BaseDanmaku.TYPE_SCROLL_RL);
        boolean removed = false;
        for (BaseDanmaku item : danmakus.getItems()) {
            if (item.isTimeOut(timer.currMillisecond)) {
                danmakus.removeItem(item);
                if (proxy != null && item.isShown()) {
                    proxy.releaseResource(item);
                }
                removed = true;
            } else if (!item.isShown() && item.getTime() <= timer.currMillisecond) {
                item.markShown(maxLines > 0 ? nextLine % maxLines : nextLine);
                nextLine = maxLines > 0 ? (nextLine + 1) % maxLines : nextLine + 1;
                if (proxy != null) {
                    proxy.prepareDrawing(item, false);
                }
                if (callback != null) {
                    callback.danmakuShown(item);
                }
            }
        }
        if (removed && danmakus.isEmpty() && callback != null) {
            callback.drawingFinished();
        }
        if (removed || !danmakus.isEmpty()) {
            redraw.run();
        }
    }
}
