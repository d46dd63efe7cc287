/*
 * Holds the fields of a barrage to be sent. It has the same text and display-setting strings as
 * BarrageListBean, but a channelid replaces the mac and there is no isShow flag. All values are
 * strings passed through unchanged. No field is checked or given a default, so anything left unset
 * stays null, and toString prints it as 'null'.
 */
package com.brivetor.stv.live.bean;

import java.io.Serializable;

public class BarrageSend implements Serializable {
    public static final long serialVersionUID = 1L;
    public String content;
    /**
     * Kept as text; nothing here checks that it is numeric.
     */
    public String speed;
    public String fontColor;
    public String barrageMode;
    /**
     * Text only; any conversion to a time value is left to the code that reads it.
     */
    public String timePoint;
    public String fontSize;
    public String border;
    /**
     * Identifies the target channel; this class accepts any string, null included.
     */
    public String channelid;

    public String getBarrageMode() {
        return barrageMode;
    }

    public String getBorder() {
        return border;
    }

    public String getChannelid() {
        return channelid;
    }

    public String getContent() {
        return content;
    }

    public String getFontColor() {
        return fontColor;
    }

    public String getFontSize() {
        return fontSize;
    }

    public String getSpeed() {
        return speed;
    }

    public String getTimePoint() {
        return timePoint;
    }

    public void setBarrageMode(String barrageMode) {
        this.barrageMode = barrageMode;
    }

    public void setBorder(String border) {
        this.border = border;
    }

    public void setChannelid(String channelid) {
        this.channelid = channelid;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setFontColor(String fontColor) {
        this.fontColor = fontColor;
    }

    public void setFontSize(String fontSize) {
        this.fontSize = fontSize;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }

    public void setTimePoint(String timePoint) {
        this.timePoint = timePoint;
    }

    /**
     * Fields appear in declaration order, ending with channelid.
     */
    @Override
    public String toString() {
        return "BarrageSend{" +
                "content='" + content + '\'' +
                ", speed='" + speed + '\'' +
                ", fontColor='" + fontColor + '\'' +
                ", barrageMode='" + barrageMode + '\'' +
                ", timePoint='" + timePoint + '\'' +
                ", fontSize='" + fontSize + '\'' +
                ", border='" + border + '\'' +
                ", channelid='" + channelid + '\'' +
                '}';
    }
}
