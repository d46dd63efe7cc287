/*
 * Pairs a playback bean with an isLive flag; the constructor takes the flag first.
 */
package app.event;

import com.brivetor.stv.live.bean.PlayBackBean;

/**
 * 频道回看
 */
public class PlayBackEvent {
    public PlayBackBean bean;
    public boolean isLive;

    public PlayBackEvent(boolean live, PlayBackBean playBack) {
        this.bean = playBack;
        this.isLive = live;
    }
}
