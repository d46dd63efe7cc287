/*
 * Serializable record of one line's figures: a name, int loss, delay, failure and end values, long
 * rate and time values, and a switch flag. It derives nothing, so each value is whatever a caller
 * last set, and anything never set reads as 0, false or null.
 */
package com.brivetor.stv.live.bean;

import java.io.Serializable;

/**
 * Description : SwitchLineBean
 * Usage : 直播质量bean
 */
public class SwitchLineBean implements Serializable {
    /**
     * Changing this constant makes previously serialized instances fail to deserialize with
     * InvalidClassException.
     */
    public static final long serialVersionUID = 1L;

    public String line;
    /**
     * The int setters accept int and the long setters accept long, so no value is narrowed when
     * stored.
     */
    public int packetLossRate;
    public int delayTime;
    public long tsDownloadRate;
    public long tsPlayRate;
    public long tsResponseTime;
    public int lineDownloadFail;
    public int lineEnd;
    /**
     * Written through setSwitch and read through isSwitch(), not through setIsSwitch.
     */
    public boolean isSwitch;
    public long preDownloadTime;
    public long tsDownloadTime;
    public long tsIdealTime;

    /*****获取*******/
    public long getDelayTime() {
        // delayTime is stored as an int and widened to long here, so the value is unchanged but
        // the getter's type differs from the setter's.
        return delayTime;
    }

    public String getLine() {
        return line;
    }

    public int getLineDownloadFail() {
        return lineDownloadFail;
    }

    public int getLineEnd() {

        return lineEnd;
    }

    public int getPacketLossRate() {
        return packetLossRate;
    }

    public long getPreDownloadTime() {
        return preDownloadTime;
    }

    public long getTsDownloadRate() {
        return tsDownloadRate;
    }

    public long getTsDownloadTime() {
        return tsDownloadTime;
    }

    public long getTsIdealTime() {
        return tsIdealTime;
    }

    public long getTsPlayRate() {
        return tsPlayRate;
    }

    public long getTsResponseTime() {
        return tsResponseTime;
    }

    public boolean isSwitch() {
        return isSwitch;
    }

    /*****设置********/
    public void setDelayTime(int delayTime) {
        this.delayTime = delayTime;
    }

    public void setLine(String line) {
        this.line = line;
    }

    public void setLineDownloadFail(int lineDownloadFail) {
        this.lineDownloadFail = lineDownloadFail;
    }

    public void setLineEnd(int lineEnd) {
        this.lineEnd = lineEnd;
    }

    public void setPacketLossRate(int packetLossRate) {
        this.packetLossRate = packetLossRate;
    }

    public void setPreDownloadTime(long preDownloadTime) {
        this.preDownloadTime = preDownloadTime;
    }

    public void setSwitch(boolean switchLine) {
        this.isSwitch = switchLine;
    }

    public void setTsDownloadRate(long tsDownloadRate) {
        this.tsDownloadRate = tsDownloadRate;
    }

    public void setTsDownloadTime(long tsDownloadTime) {
        this.tsDownloadTime = tsDownloadTime;
    }

    public void setTsIdealTime(long tsIdealTime) {
        this.tsIdealTime = tsIdealTime;
    }

    public void setTsPlayRate(long tsPlayRate) {
        this.tsPlayRate = tsPlayRate;
    }

    public void setTsResponseTime(long tsResponseTime) {
        this.tsResponseTime = tsResponseTime;
    }

    /**
     * Prints all twelve instance fields in their declaration order.
     */
    @Override
    public String toString() {
        return "SwitchLineBean{" +
                "line='" + line + '\'' +
                ", packetLossRate=" + packetLossRate +
                ", delayTime=" + delayTime +
                ", tsDownloadRate=" + tsDownloadRate +
                ", tsPlayRate=" + tsPlayRate +
                ", tsResponseTime=" + tsResponseTime +
                ", lineDownloadFail=" + lineDownloadFail +
                ", lineEnd=" + lineEnd +
                ", isSwitch=" + isSwitch +
                ", preDownloadTime=" + preDownloadTime +
                ", tsDownloadTime=" + tsDownloadTime +
                ", tsIdealTime=" + tsIdealTime +
                '}';
    }

}
