/*
 * Pairs a string tag with a barrage bean; the constructor takes the tag first.
 */
package app.event;

import com.brivetor.stv.live.bean.BarrageBean;

public class BarrageEvent {
    public BarrageBean barrage;
    public String tag;

    public BarrageEvent(String tag, BarrageBean barrage) {
        this.tag = tag;
        this.barrage = barrage;
    }
}
