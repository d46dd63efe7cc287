package app.util;

import master.flame.danmaku.danmaku.model.android.BaseCacheStuffer;

/**
 * Cache stuffer of the barrage view (DanmakuManager): the library's drawing as it is.
 */
public class BarrageCacheStuffer extends BaseCacheStuffer {
}
