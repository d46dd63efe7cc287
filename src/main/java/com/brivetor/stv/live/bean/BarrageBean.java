/*
 * Groups a batch of barrage entries (BarrageListBean) for one channel id, together with a string
 * result, a message and a timeInterval string. The fields are public, and the accessors pass
 * values through unchanged. The list is a concrete ArrayList and is handed out by reference, not
 * copied.
 */
package com.brivetor.stv.live.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class BarrageBean implements Serializable {
    public static final long serialVersionUID = 1L;
    public String result;
    public String message;   ///返回码说明
    public String channelid;
    /**
     * Kept as text with no unit stated in this class; parse it before use and allow for null.
     */
    public String timeInterval;
    /**
     * Null until assigned; getBarrageList returns this same list, so changes made by callers show
     * up here.
     */
    public ArrayList<BarrageListBean> barrageList;

    public ArrayList<BarrageListBean> getBarrageList() {
        return barrageList;
    }

    public String getChannelid() {
        return channelid;
    }

    public String getMessage() {
        return message;
    }

    public String getResult() {
        return result;
    }

    public String getTimeInterval() {
        return timeInterval;
    }

    public void setBarrageList(ArrayList<BarrageListBean> barrageList) {
        this.barrageList = barrageList;
    }

    public void setChannelid(String channelid) {
        this.channelid = channelid;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setTimeInterval(String timeInterval) {
        this.timeInterval = timeInterval;
    }

    @Override
    public String toString() {
        return "BarrageBean{" +
                "result='" + result + '\'' +
                ", message='" + message + '\'' +
                ", channelid='" + channelid + '\'' +
                ", timeInterval='" + timeInterval + '\'' +
                ", barrageList=" + barrageList +
                '}';
    }
}
