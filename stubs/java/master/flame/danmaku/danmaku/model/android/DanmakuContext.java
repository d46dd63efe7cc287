// Stand-in for DanmakuFlameMaster's DanmakuContext (master.flame.danmaku.danmaku.model.android): the
// settings a DanmakuView draws with, and the factory of its items. Views that draw with it register to
// hear of changes.
package master.flame.danmaku.danmaku.model.android;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import master.flame.danmaku.danmaku.parser.DanmakuFactory;

public class DanmakuContext {
    public interface ConfigChangedCallback {
        void onDanmakuConfigChanged(DanmakuContext config);
    }

    public final DanmakuFactory mDanmakuFactory = new DanmakuFactory(this);

    private boolean duplicateMergingEnabled;
    private float scrollSpeedFactor = 1.0f;
    private float scaleTextSize = 1.0f;
    private BaseCacheStuffer cacheStuffer;
    private BaseCacheStuffer.Proxy cacheStufferProxy;
    private final Map<Integer, Integer> maximumLines = new HashMap<Integer, Integer>();
    private final List<ConfigChangedCallback> callbacks = new ArrayList<ConfigChangedCallback>();

    public static DanmakuContext create() {
        return new DanmakuContext();
    }

    /** Style of the text edge, with its values; the stand-in draws no edge. */
    public DanmakuContext setDanmakuStyle(int style, float... values) {
        notifyConfigChanged();
        return this;
    }

    public DanmakuContext setDuplicateMergingEnabled(boolean enabled) {
        duplicateMergingEnabled = enabled;
        notifyConfigChanged();
        return this;
    }

    /** Above 1 items cross the screen more slowly. */
    public DanmakuContext setScrollSpeedFactor(float factor) {
        scrollSpeedFactor = factor;
        notifyConfigChanged();
        return this;
    }

    public DanmakuContext setScaleTextSize(float scale) {
        scaleTextSize = scale;
        notifyConfigChanged();
        return this;
    }

    public DanmakuContext setCacheStuffer(BaseCacheStuffer stuffer, BaseCacheStuffer.Proxy proxy) {
        cacheStuffer = stuffer;
        cacheStufferProxy = proxy;
        notifyConfigChanged();
        return this;
    }

    /** Most lines per item type; a missing or null map means no limit. */
    public DanmakuContext setMaximumLines(Map<Integer, Integer> maxLinesPair) {
        maximumLines.clear();
        if (maxLinesPair != null) {
            maximumLines.putAll(maxLinesPair);
        }
        notifyConfigChanged();
        return this;
    }

    /** Per item type, whether items on one line must not overlap; the stand-in keeps no overlap apart. */
    public DanmakuContext preventOverlapping(Map<Integer, Boolean> preventPair) {
        notifyConfigChanged();
        return this;
    }

    public void registerConfigChangedCallback(ConfigChangedCallback callback) {
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void unregisterAllConfigChangedCallbacks() {
        callbacks.clear();
    }

    private void notifyConfigChanged() {
        for (ConfigChangedCallback callback : new ArrayList<ConfigChangedCallback>(callbacks)) {
            callback.onDanmakuConfigChanged(this);
        }
    }

    public boolean isDuplicateMergingEnabled() {
        return duplicateMergingEnabled;
    }

    public float getScrollSpeedFactor() {
        return scrollSpeedFactor;
    }

    public float getScaleTextSize() {
        return scaleTextSize;
    }

    public BaseCacheStuffer getCacheStuffer() {
        return cacheStuffer;
    }

    public BaseCacheStuffer.Proxy getCacheStufferProxy() {
        return cacheStufferProxy;
    }

    /** Most lines for the item type, or 0 for no limit. */
    public int getMaximumLines(int type) {
        Integer lines = maximumLines.get(type);
        return lines == null ? 0 : lines;
    }
}
