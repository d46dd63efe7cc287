package app.event;

import com.brivetor.stv.live.bean.PlayBackBean;

/**
 * 频道回看
 */
public class PlayBackEvent {
    /**
     * The constructor takes live first, the reverse of the field order.
     */
    public PlayBackBean playBack;
    public boolean live;

    public PlayBackEvent(boolean live, PlayBackBean playBack) {
        this.playBack = playBack;
        this.live = live;
    }
}
