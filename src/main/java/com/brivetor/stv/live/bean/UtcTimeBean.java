/*
 * Holds the single ip field of the parsed reply. It stays null when the reply carries no ip, and
 * toString prints it for logs.
 */
package com.brivetor.stv.live.bean;

import java.io.Serializable;

/**
 * Reply of the time endpoint; only the caller's public ip is read from it.
 */
public class UtcTimeBean implements Serializable {
    public static final long serialVersionUID = 1L;
    public String ip;

    public String getIp() {
        return ip;
    }

    @Override
    public String toString() {
        return "UtcTimeBean{" +
                "ip='" + ip + '\'' +
                '}';
    }
}
