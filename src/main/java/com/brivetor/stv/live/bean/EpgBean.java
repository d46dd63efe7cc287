/*
 * Holds a programme guide reply for one channel: result and message strings, the channel name and
 * id, and a list of ProgrammesBean entries, serializable, with getters, setters and toString.
 */
package com.brivetor.stv.live.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class EpgBean implements Serializable {
    public static final long serialVersionUID = 1L;
    public String result;
    public String message;
    public String channel;
    public String channelId;
    /**
     * Stays null until setProgrammes runs, so getProgrammes can return null; the setter keeps the
     * caller's list itself, not a copy.
     */
    public ArrayList<ProgrammesBean> programmes;

    public String getChannel() {
        return channel;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getMessage() {
        return message;
    }

    public ArrayList<ProgrammesBean> getProgrammes() {
        return programmes;
    }

    public String getResult() {
        return result;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setProgrammes(ArrayList<ProgrammesBean> programmes) {
        this.programmes = programmes;
    }

    public void setResult(String result) {
        this.result = result;
    }

    @Override
    public String toString() {
        // Embeds programmes through ArrayList.toString, which calls toString on each
        // ProgrammesBean, so a long guide gives a long string.
        return "EpgBean{" +
                "result='" + result + '\'' +
                ", message='" + message + '\'' +
                ", channel='" + channel + '\'' +
                ", channelId='" + channelId + '\'' +
                ", programmes=" + programmes +
                '}';
    }
}
