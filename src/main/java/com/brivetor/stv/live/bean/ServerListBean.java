package com.brivetor.stv.live.bean;

import java.io.Serializable;

/**
 * Description : ServerListBean
 */
public class ServerListBean implements Serializable {
    public static final long serialVersionUID = 1L;

    /**
     * Stored as double, but setNetIn and setNetOut accept int, so a fractional value can only be
     * assigned to the field directly.
     */
    public double netIn;
    public double netOut;
    public String ip;
    public String flag;

    /**
     * @return the ip
     */
    public String getIp() {
        return ip;
    }

    /**
     * @return the netIn
     */
    public double getNetIn() {
        return netIn;
    }

    /**
     * @return the netOut
     */
    public double getNetOut() {
        return netOut;
    }

    /**
     * @return the flag
     */
    public String getFlag() {
        return flag;
    }

    /**
     * @param ip the ip to set
     */
    public void setIp(String ip) {
        this.ip = ip;
    }

    /**
     * @param netIn the netIn to set
     */
    public void setNetIn(int netIn) {
        this.netIn = netIn;
    }

    /**
     * @param netOut the netOut to set
     */
    public void setNetOut(int netOut) {
        this.netOut = netOut;
    }

    /**
     * @param flag the flag to set
     */
    public void setFlag(String flag) {
        this.flag = flag;
    }

    @Override
    public String toString() {
        // The doubles print with a decimal part, for example a netIn of 12 shows as "netIn=12.0".
        return "ServerListBean{" +
                "netIn=" + netIn +
                ", netOut=" + netOut +
                ", ip='" + ip + '\'' +
                ", flag='" + flag + '\'' +
                '}';
    }
}
