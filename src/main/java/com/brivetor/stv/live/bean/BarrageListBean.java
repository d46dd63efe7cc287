/*
 * Describes one barrage entry: its text plus display settings (speed, font colour, mode, time
 * point, font size, border) and a mac string, all held as strings. isShow is the only primitive
 * field. It starts false, and it is read through isShow() and written through setShow(), following
 * the bean naming for a boolean property. toString includes every field, isShow among them.
 */
package com.brivetor.stv.live.bean;

import java.io.Serializable;

public class BarrageListBean implements Serializable {
    public static final long serialVersionUID = 1L;


    public String content;
    /**
     * Text, not a number; parse it before using it for timing and handle null or malformed values.
     */
    public String speed;
    public String fontColor;
    public String barrageMode;
    /**
     * Stored as a string, so ordering entries by time needs numeric parsing first: as strings,
     * "100" sorts before "20".
     */
    public String timePoint;
    public String fontSize;
    public String border;
    public String mac;

    /**
     * Defaults to false; it is the only value here that is not a string.
     */
    public boolean isShow;
    public String getBarrageMode() {
        return barrageMode;
    }

    public String getBorder() {
        return border;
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

    public String getMac() {
        return mac;
    }

    public String getSpeed() {
        return speed;
    }

    public String getTimePoint() {
        return timePoint;
    }

    /**
     * Bean-style boolean getter; the property name it implies is "show", not "isShow".
     */
    public boolean isShow() {
        return isShow;
    }

    public void setBarrageMode(String barrageMode) {
        this.barrageMode = barrageMode;
    }

    public void setBorder(String border) {
        this.border = border;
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

    public void setMac(String mac) {
        this.mac = mac;
    }

    /**
     * Writes isShow; the parameter name drops the "is" prefix to match the bean property "show".
     */
    public void setShow(boolean show) {
        isShow = show;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }

    public void setTimePoint(String timePoint) {
        this.timePoint = timePoint;
    }

    @Override
    public String toString() {
        return "BarrageListBean{" +
                "content='" + content + '\'' +
                ", speed='" + speed + '\'' +
                ", fontColor='" + fontColor + '\'' +
                ", barrageMode='" + barrageMode + '\'' +
                ", timePoint='" + timePoint + '\'' +
                ", fontSize='" + fontSize + '\'' +
                ", border='" + border + '\'' +
                ", isShow=" + isShow +
                ", mac='" + mac + '\'' +
                '}';
    }
}
