// Stand-in for ijkplayer's IjkMediaPlayer (tv.danmaku.ijk.media.player) of the custom build with
// recording. No native library: options are kept, nothing is decoded (see AbstractMediaPlayer), and
// the recordings that IjkRecorderManager runs are reported through this player's listeners.
package tv.danmaku.ijk.media.player;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public final class IjkMediaPlayer extends AbstractMediaPlayer {
    public static final int IJK_LOG_SILENT = 8;

    public static final int OPT_CATEGORY_FORMAT = 1;
    public static final int OPT_CATEGORY_CODEC = 2;
    public static final int OPT_CATEGORY_PLAYER = 4;

    /** Overlay format RV32 ('R','V','3','2' as a little-endian int). */
    public static final int SDL_FCC_RV32 = 0x32335652;

    /** Options by category, then name. */
    private final Map<Integer, Map<String, Long>> options = new HashMap<Integer, Map<String, Long>>();
    private boolean released;

    public interface OnNativeInvokeListener {
        boolean onNativeInvoke(int what, Bundle args);
    }

    public IjkMediaPlayer() {
        IjkRecorderManager.attachPlayer(this);
    }

    /** The stand-in logs nothing. */
    public static void native_setLogLevel(int level) {
    }

    /**
     * Only stores the value for getOption; ijkplayer's passes it to the native player.
     */
    public void setOption(int category, String name, long value) {
        Map<String, Long> byName = options.get(category);
        if (byName == null) {
            byName = new HashMap<String, Long>();
            options.put(category, byName);
        }
        byName.put(name, value);
    }

    /** The value set for an option, or null. */
    public Long getOption(int category, String name) {
        Map<String, Long> byName = options.get(category);
        return byName == null ? null : byName.get(name);
    }

    public void setSpeed(float speed) {
        setClockSpeed(speed);
    }

    /** Bytes per second pulled from the network: the stand-in pulls nothing. */
    public long getTcpSpeed() {
        // Always 0 here; ijkplayer's reports the measured network read speed.
        return 0L;
    }

    @Override
    public void release() {
        super.release();
        if (!released) {
            released = true;
            IjkRecorderManager.detachPlayer(this);
        }
    }
}
