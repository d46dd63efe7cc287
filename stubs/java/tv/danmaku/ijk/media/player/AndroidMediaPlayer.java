// Stand-in for ijkplayer's AndroidMediaPlayer (tv.danmaku.ijk.media.player), the IMediaPlayer over
// the platform player. Like the other stand-in players it decodes nothing (see AbstractMediaPlayer).
package tv.danmaku.ijk.media.player;

public class AndroidMediaPlayer extends AbstractMediaPlayer {
    /**
     * Creates no platform MediaPlayer, unlike ijkplayer's AndroidMediaPlayer, which wraps one.
     */
    public AndroidMediaPlayer() {
    }
}
