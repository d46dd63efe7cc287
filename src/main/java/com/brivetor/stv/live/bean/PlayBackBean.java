/*
 * Carries what a playback needs: title, play URL and key, channel URL, play id, programme start
 * and end, icon, type, a ProgrammesBean list and a play index. The class is serializable, and
 * ArrayList serializes each of its elements, so the whole object serializes only if those
 * ProgrammesBean entries are serializable too.
 */
package com.brivetor.stv.live.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class PlayBackBean implements Serializable {
    public static final long serialVersionUID = 1L;
    public String title;
    public String playUrl;
    public String playkey;
    public String channelUrl;
    public String playId;
    /**
     * epgStart and epgEnd are longs that default to 0; nothing here checks that start comes before
     * end or fixes their unit.
     */
    public long epgStart;
    public long epgEnd;
    public String playIcon;
    /**
     * The setter stores the caller's list itself and the getter returns it, so changes made on
     * either side show up in this object.
     */
    public ArrayList<ProgrammesBean> programmesBeen;
    /**
     * An int that defaults to 0; nothing here checks it against the size of programmesBeen.
     */
    public int playIndex;
    public String type;

    public String getChannelUrl() {
        return channelUrl;
    }

    public long getEpgEnd() {
        return epgEnd;
    }

    public long getEpgStart() {
        return epgStart;
    }

    public String getPlayIcon() {
        return playIcon;
    }

    public String getPlayId() {
        return playId;
    }

    public int getPlayIndex() {
        return playIndex;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public String getPlaykey() {
        return playkey;
    }

    public ArrayList<ProgrammesBean> getProgrammesBeen() {
        return programmesBeen;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public void setChannelUrl(String channelUrl) {
        this.channelUrl = channelUrl;
    }

    public void setEpgEnd(long epgEnd) {
        this.epgEnd = epgEnd;
    }

    public void setEpgStart(long epgStart) {
        this.epgStart = epgStart;
    }

    public void setPlayIcon(String playIcon) {
        this.playIcon = playIcon;
    }

    public void setPlayId(String playId) {
        this.playId = playId;
    }

    public void setPlayIndex(int playIndex) {
        this.playIndex = playIndex;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public void setPlaykey(String playkey) {
        this.playkey = playkey;
    }

    public void setProgrammesBeen(ArrayList<ProgrammesBean> programmesBeen) {
        this.programmesBeen = programmesBeen;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // Includes the whole programme list through ArrayList.toString, so the output grows with
        // the list's length.
        return "PlayBackBean{" +
                "title='" + title + '\'' +
                ", playUrl='" + playUrl + '\'' +
                ", playkey='" + playkey + '\'' +
                ", channelUrl='" + channelUrl + '\'' +
                ", playId='" + playId + '\'' +
                ", epgStart=" + epgStart +
                ", epgEnd=" + epgEnd +
                ", playIcon='" + playIcon + '\'' +
                ", programmesBeen=" + programmesBeen +
                ", playIndex=" + playIndex +
                ", type='" + type + '\'' +
                '}';
    }
}
