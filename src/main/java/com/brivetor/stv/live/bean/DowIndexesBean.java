/*
 * Tracks one download by URL: bytes fetched, total size, current speed, and a state code taken
 * from the constants below, with the counters starting at zero.
 */
package com.brivetor.stv.live.bean;

import java.io.Serializable;

public class DowIndexesBean implements Serializable{


    /**
     * 下载中
     */
    public static final int STATE_DOWNLOADING = 1;
    /**
     * 删除中
     */
    public static final int STATE_DELETING = 3;
    /**
     * 下载出错
     */
    public static final int STATE_ERROR = 4;
    /**
     * 下载结束
     */
    public static final int STATE_FINISH = 5;


    public static final long serialVersionUID = 1L;
    public long downBytes =0;
    public long totalBytes =0 ;
    public String url;
    public long speedBytes=0 ;
    /**
     * Starts at 0, which matches no STATE_ constant until setDownloading or setState runs; the
     * constants also skip the value 2.
     */
    public int state;


    public long getDownBytes() {
        return downBytes;
    }

    public long getSpeedBytes() {
        return speedBytes;
    }

    public int getState() {
        return state;
    }

    public long getTotalBytes() {
        return totalBytes;
    }

    public String getUrl() {
        return url;
    }

    public void setDownBytes(long downBytes) {
        this.downBytes = downBytes;
    }

    /**
     * Shortcut for setState(STATE_DOWNLOADING); it leaves the byte counters alone, so a restarted
     * download keeps its earlier downBytes unless they are reset separately.
     */
    public void setDownloading() {
        state = STATE_DOWNLOADING;
    }

    public void setSpeedBytes(long speedBytes) {
        this.speedBytes = speedBytes;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setTotalBytes(long totalBytes) {
        this.totalBytes = totalBytes;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
