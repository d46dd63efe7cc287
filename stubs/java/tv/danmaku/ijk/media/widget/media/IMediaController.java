// Stand-in for IMediaController of ijkplayer's widget package (tv.danmaku.ijk.media.widget.media). The
// app only implements its MediaPlayerControl (video views a controller may drive); no controller is
// used, so neither declares members here.
package tv.danmaku.ijk.media.widget.media;

public interface IMediaController {
    interface MediaPlayerControl {
    }
}
