package app.event;

import com.brivetor.stv.live.bean.ChannelEpgBean;

public class EpgEvent {
    public int type;
    public boolean loaded;
    public String key;
    public ChannelEpgBean epgBean;

    /**
     * The loaded flag and key are stored unchecked alongside the guide bean.
     */
    public EpgEvent(int type, ChannelEpgBean ChannelEpgBean, boolean loaded, String key) {
        this.type = type;
        this.epgBean = ChannelEpgBean;
        this.loaded = loaded;
        this.key = key;
    }
}
