/*
 * Carries an int type, a channel id, a date key and the channel's guide bean for guide program
 * events.
 */
package app.event;

import com.brivetor.stv.live.bean.ChannelEpgBean;

public class EpgProgramEvent {
    public int type;
    public String channelId;
    public String dateKey;
    public ChannelEpgBean channelEpgBean;

    public EpgProgramEvent(int type, ChannelEpgBean channelBean, String channelId, String clientTime) {
        this.type = type;
        this.channelEpgBean = channelBean;
        this.channelId = channelId;
        // The clientTime argument is kept as dateKey; nothing here parses or checks it.
        this.dateKey = clientTime;
    }

    @Override
    public String toString() {
        return "EpgProgramEvent{" +
                "type=" + type +
                ", channelid='" + channelId + '\'' +
                ", dateKey='" + dateKey + '\'' +
                ", bean=" + channelEpgBean +
                '}';
    }
}
