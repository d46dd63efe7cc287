// Stand-in for the player timing callback of the custom ijkplayer widget package
// (tv.danmaku.ijk.media.widget.media): a video view reports to it how long preparing and seeking took
// and the player it opened or released.
package tv.danmaku.ijk.media.widget.media;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public interface PlayerTimeCallback {
    void onPrepareTime(long millis);

    void onSeekTime(long millis);

    void onPlayerChanged(IMediaPlayer mp);
}
