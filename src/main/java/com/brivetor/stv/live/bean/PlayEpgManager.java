/*
 * Holds one ChannelEpgBean in a process-wide instance; setmChannelEpgBean replaces it, and
 * delChannelEpgBean clears it so that the getter then returns null.
 */
package com.brivetor.stv.live.bean;

public class PlayEpgManager {
    /**
     * Public and not final, so reassigning it changes what getInstance returns.
     */
    public static PlayEpgManager instance = new PlayEpgManager();

    public ChannelEpgBean mChannelEpgBean;

    public static PlayEpgManager getInstance() {
        return instance;
    }

    public void delChannelEpgBean() {
        mChannelEpgBean = null;
    }

    public ChannelEpgBean getmChannelEpgBean() {
        return mChannelEpgBean;
    }

    public void setmChannelEpgBean(ChannelEpgBean mChannelEpgBean) {
        this.mChannelEpgBean = mChannelEpgBean;
    }
}
