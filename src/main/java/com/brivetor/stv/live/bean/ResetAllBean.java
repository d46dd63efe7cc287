/*
 * Serializable holder for a ChannelBean, an int play index and a reset flag. It checks nothing, so
 * unset values read as null, 0 and false.
 */
package com.brivetor.stv.live.bean;

import java.io.Serializable;

public class ResetAllBean implements Serializable {
    public static final long serialVersionUID = 1L;
    public ChannelBean channelBean;
    public int playIndex;
    public boolean resetProgram;

    public ChannelBean getChannelBean() {
        return channelBean;
    }

    public int getPlayIndex() {
        return playIndex;
    }

    public boolean isResetProgram() {
        return resetProgram;
    }

    public void setChannelBean(ChannelBean channelBean) {
        this.channelBean = channelBean;
    }

    public void setPlayIndex(int playIndex) {
        this.playIndex = playIndex;
    }

    public void setResetProgram(boolean resetProgram) {
        this.resetProgram = resetProgram;
    }
}
