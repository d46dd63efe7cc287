/*
 * Carries an int type, a category id and a channel bean for channel events. toString reports all
 * three for logging.
 */
package app.event;

import com.brivetor.stv.live.bean.ChannelBean;

public class ProgramEvent {
    public int type;
    public String categoryId;
    public ChannelBean channelBean;

    public ProgramEvent(int type, String categoryId, ChannelBean bean) {
        this.type = type;
        // The category id is kept as given; no lookup happens here.
        this.categoryId = categoryId;
        this.channelBean = bean;
    }

    @Override
    public String toString() {
        return "ProgramEvent{" +
                "type=" + type +
                ", categoryId='" + categoryId + '\'' +
                ", channelBean=" + channelBean +
                '}';
    }
}
