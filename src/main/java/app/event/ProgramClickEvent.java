/*
 * Carries a category id and the clicked channel bean.
 */
package app.event;

import com.brivetor.stv.live.bean.ChannelBean;

//频道列表
public class ProgramClickEvent {
    public String categoryId;
    public ChannelBean channelBean;

    public ProgramClickEvent(String type, ChannelBean bean) {
        // The constructor parameter named type is stored as categoryId.
        this.categoryId = type;
        this.channelBean = bean;
    }

    @Override
    public String toString() {
        return "ProgramEvent{" +
                ", categoryId='" + categoryId + '\'' +
                ", channelBean=" + channelBean +
                '}';
    }
}
