// Stand-in for DanmakuFlameMaster's DanmakuFactory (master.flame.danmaku.danmaku.parser): makes the
// items of a DanmakuContext.
package master.flame.danmaku.danmaku.parser;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;

public class DanmakuFactory {
    /** Time a scrolling item takes to cross the screen at speed factor 1. */
    public static final long BASE_SCROLL_DURATION = 3800L;

    private final DanmakuContext context;

    public DanmakuFactory(DanmakuContext context) {
        this.context = context;
    }

    /** A new item of the type (only BaseDanmaku.TYPE_SCROLL_RL is made), else null. */
    public BaseDanmaku createDanmaku(int type) {
        // This stub gives null for every other type, while the library's factory also makes fixed
        // top, fixed bottom, left-to-right and special items for their type constants.
        if (type != BaseDanmaku.TYPE_SCROLL_RL) {
            return null;
        }
        return new BaseDanmaku(type, (long) (BASE_SCROLL_DURATION * context.getScrollSpeedFactor()));
    }
}
