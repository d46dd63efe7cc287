// Stand-in for DanmakuFlameMaster's BaseDanmaku (master.flame.danmaku.danmaku.model): one barrage item
// with its text, style and the time it enters the screen.
package master.flame.danmaku.danmaku.model;

public class BaseDanmaku {
    public static final int TYPE_SCROLL_RL = 1;

    /** Text to show (plain or Spanned). */
    public CharSequence text;
    public int padding;
    public int priority;
    public boolean isLive;
    public float textSize;
    public int textColor;
    public int textShadowColor;

    private final int type;
    private final long duration;
    private long time;
    /** Set once the item has entered the screen. */
    private boolean shown;
    /** Screen line the item runs on, set when it enters. */
    private int line;

    public BaseDanmaku(int type, long duration) {
        this.type = type;
        this.duration = duration;
    }

    public int getType() {
        return type;
    }

    /** Time on the danmaku clock (ms) at which the item enters the screen. */
    public void setTime(long time) {
        this.time = time;
    }

    public long getTime() {
        return time;
    }

    /** How long the item takes to cross the screen (ms). */
    public long getDuration() {
        return duration;
    }

    public boolean isShown() {
        return shown;
    }

    public void markShown(int line) {
        this.shown = true;
        this.line = line;
    }

    public int getLine() {
        return line;
    }

    public boolean isTimeOut(long now) {
        return now - time > duration;
    }
}
