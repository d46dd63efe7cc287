// Stand-in for ijkplayer's IjkTimedText (tv.danmaku.ijk.media.player): a subtitle text. The stand-in
// player decodes no subtitles, so none is ever delivered.
package tv.danmaku.ijk.media.player;

public final class IjkTimedText {
    private final String text;

    /**
     * Takes no text bounds, unlike ijkplayer's, which also takes a Rect and offers getBounds.
     */
    public IjkTimedText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
