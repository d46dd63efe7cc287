package app.event;

import com.brivetor.stv.live.bean.ChannelEpgBean;

public class EpgEvent {
    public int code;
    public boolean success;
    public String columnId;
    public ChannelEpgBean data;

    /**
     * The success flag and column id are stored unchecked alongside the guide bean.
     */
    public EpgEvent(int type, ChannelEpgBean ChannelEpgBean, boolean loaded, String key) {
        this.code = type;
        this.data = ChannelEpgBean;
        this.success = loaded;
        this.columnId = key;
    }
}
