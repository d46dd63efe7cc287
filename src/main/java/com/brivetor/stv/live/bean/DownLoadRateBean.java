/*
 * Reports one measured download rate for an address, with that address's index and an error code,
 * as a serializable value with getters, setters and toString.
 */
package com.brivetor.stv.live.bean;

import java.io.Serializable;

public class DownLoadRateBean implements Serializable {
    public static final long serialVersionUID = 1L;
    public long downloadRate;
    public String address;
    public int index;
    /**
     * Stays 0 unless set, so 0 is what an untouched instance reports as its error.
     */
    public int error;

    public String getAddress() {
        return address;
    }

    public long getDownloadRate() {
        return downloadRate;
    }

    public int getError() {
        return error;
    }

    public int getIndex() {
        return index;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setDownloadRate(long downloadRate) {
        this.downloadRate = downloadRate;
    }

    public void setError(int error) {
        this.error = error;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    @Override
    public String toString() {
        // Fields print in the order address, index, downloadRate, error; the primitive fields show
        // their default 0 when never set.
        return "DownLoadRateBean{" +
                "address='" + address + '\'' +
                ", index=" + index +
                ", downloadRate=" + downloadRate +
                ", error=" + error +
                '}';
    }
}
