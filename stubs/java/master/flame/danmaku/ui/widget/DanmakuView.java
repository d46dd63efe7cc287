// Stand-in for DanmakuFlameMaster's DanmakuView (master.flame.danmaku.ui.widget): a View that keeps the
// added items and draws them scrolling right to left, with prepared / started / paused / shown flags;
// its DrawHandler runs the clock and calls back DrawHandler.Callback.
package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.BaseCacheStuffer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

public class DanmakuView extends View implements DanmakuContext.ConfigChangedCallback {
    private static final float DEFAULT_TEXT_SIZE = 25f;

    private final TextPaint paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
    private final BaseCacheStuffer plainStuffer = new BaseCacheStuffer() {
    };
    private DrawHandler.Callback callback;
    private DrawHandler handler;
    private DanmakuContext config;
    private BaseDanmakuParser parser;
    private boolean danmakuVisible = true;

    public DanmakuView(Context context) {
        super(context);
    }

    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DanmakuView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setCallback(DrawHandler.Callback callback) {
        this.callback = callback;
        if (handler != null) {
            handler.setCallback(callback);
        }
    }

    /** Takes the parser's items and the settings; Callback.prepared follows on the main looper. */
    public void prepare(BaseDanmakuParser parser, DanmakuContext config) {
        if (handler != null) {
            handler.quit();
        }
        this.parser = parser;
        this.config = config;
        config.registerConfigChangedCallback(this);
        IDanmakus danmakus = parser.getDanmakus();
        handler = new DrawHandler(config, danmakus, callback, new Runnable() {
            @Override
            public void run() {
                invalidate();
            }
        });
        handler.prepare();
    }

    /**
     * The flag is ignored in this stub, while the library's view uses it to turn its drawing cache
     * on or off.
     */
    public void enableDanmakuDrawingCache(boolean enable) {
    }

    public boolean isPrepared() {
        return handler != null && handler.isPrepared();
    }

    public boolean isPaused() {
        return handler != null && handler.isPaused();
    }

    public void start() {
        if (handler != null) {
            handler.start();
        }
    }

    public void pause() {
        if (handler != null) {
            handler.pause();
        }
    }

    public void resume() {
        if (handler != null) {
            if (handler.isStop()) {
                handler.start();
            } else {
                handler.resume();
            }
        }
    }

    public void show() {
        danmakuVisible = true;
        invalidate();
    }

    public void hide() {
        danmakuVisible = false;
        invalidate();
    }

    /** True while the items are shown and the view itself is shown. */
    @Override
    public boolean isShown() {
        return danmakuVisible && super.isShown();
    }

    /** Time on the danmaku clock (ms). */
    public long getCurrentTime() {
        return handler == null ? 0 : handler.getTimer().currMillisecond;
    }

    public void addDanmaku(BaseDanmaku item) {
        if (handler == null || item == null) {
            return;
        }
        if (config.isDuplicateMergingEnabled()) {
            for (BaseDanmaku other : handler.getDanmakus().getItems()) {
                if (item.text != null && other.text != null
                        && item.text.toString().equals(other.text.toString())) {
                    return;
                }
            }
        }
        handler.getDanmakus().addItem(item);
    }

    public void removeAllDanmakus(boolean isClearDanmakusOnScreen) {
        if (handler != null) {
            handler.removeAllDanmakus();
        }
        if (isClearDanmakusOnScreen) {
            invalidate();
        }
    }

    public void release() {
        if (handler != null) {
            handler.removeAllDanmakus();
            handler.quit();
            handler = null;
        }
        if (config != null) {
            config = null;
        }
        parser = null;
        invalidate();
    }

    @Override
    public void onDanmakuConfigChanged(DanmakuContext config) {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!danmakuVisible || handler == null) {
            return;
        }
        BaseCacheStuffer stuffer = config.getCacheStuffer() != null ? config.getCacheStuffer() : plainStuffer;
        long now = handler.getTimer().currMillisecond;
        int width = getWidth();
        for (BaseDanmaku item : handler.getDanmakus().getItems()) {
            if (!item.isShown() || item.isTimeOut(now)) {
                continue;
            }
            float size = (item.textSize > 0 ? item.textSize : DEFAULT_TEXT_SIZE) * config.getScaleTextSize();
            paint.setTextSize(size);
            float itemWidth = stuffer.measureWidth(item, paint);
            float progress = (now - item.getTime()) / (float) item.getDuration();
            float left = width - progress * (width + itemWidth);
            float top = item.getLine() * (size + 2 * item.padding);
            stuffer.drawDanmaku(item, canvas, left, top, paint);
        }
    }
}
