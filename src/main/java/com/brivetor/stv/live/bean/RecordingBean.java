package com.brivetor.stv.live.bean;

import java.io.Serializable;

/**
 * Holds one recording entry. Every field is a String, so duration, length and time keep whatever
 * text the caller supplies and nothing here parses them.
 */
public class RecordingBean implements Serializable {
    /**
     * Fixed at 1L so copies serialized earlier still deserialize after compatible field changes.
     * Changing this value makes those stored copies unreadable.
     */
    public static final long serialVersionUID = 1L;
    public String duration;
    public String channelName;
    public String time;
    public String path;
    public String filename;
    public String length;
    public String playNumber;

    /**
     * @return the channelName
     */
    public String getChannelName() {
        return channelName;
    }

    /**
     * @return the playNumber
     */
    public String getPlayNumber() {
        return playNumber;
    }

    /**
     * @param playNumber the playNumber to set
     */
    public void setPlayNumber(String playNumber) {
        this.playNumber = playNumber;
    }

    /**
     * @return the duration
     */
    public String getDuration() {
        return duration;
    }

    /**
     * @return the filename
     */
    public String getFilename() {
        return filename;
    }

    /**
     * @return the length
     */
    public String getLength() {
        return length;
    }

    /**
     * @return the path
     */
    public String getPath() {
        return path;
    }

    /**
     * @return the time
     */
    public String getTime() {
        return time;
    }

    /**
     * @param channelName the channelName to set
     */
    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    /**
     * @param duration the duration to set
     */
    public void setDuration(String duration) {
        this.duration = duration;
    }

    /**
     * @param filename the filename to set
     */
    public void setFilename(String filename) {
        this.filename = filename;
    }

    /**
     * @param length the length to set
     */
    public void setLength(String length) {
        this.length = length;
    }

    /**
     * @param path the path to set
     */
    public void setPath(String path) {
        this.path = path;
    }

    /**
     * @param time the time to set
     */
    public void setTime(String time) {
        this.time = time;
    }

    @Override
    public String toString() {
        // playNumber is left out of this text, so two beans that differ only in playNumber print
        // the same.
        return "RecordingBean{" +
                "channelName='" + channelName + '\'' +
                ", time='" + time + '\'' +
                ", path='" + path + '\'' +
                ", filename='" + filename + '\'' +
                ", length='" + length + '\'' +
                ", duration='" + duration + '\'' +
                '}';
    }

}
