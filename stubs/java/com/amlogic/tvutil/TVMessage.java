// Stand-in for Amlogic tvutil's TVMessage (com.amlogic.tvutil, device TV middleware; not served by
// any registry): plain holder of one message from the TV controller, read through the getters the
// app calls.
package com.amlogic.tvutil;

public class TVMessage {
    public static final int TYPE_SCAN_PROGRESS = 10;
    public static final int TYPE_SCAN_STORE_BEGIN = 11;
    public static final int TYPE_SCAN_STORE_END = 12;
    public static final int TYPE_SCAN_END = 13;

    public int type;
    public int scanProgress;
    public TVChannelParams channel;
    public String programName;
    public int serviceType;
    public int scrambled;
    public int hdContent;

    public TVMessage(int type) {
        this.type = type;
    }

    /** The message type. */
    public int n() {
        return type;
    }

    /** Scan progress, 0..100. */
    public int l() {
        return scanProgress;
    }

    /** The frequency being scanned. */
    public TVChannelParams g() {
        return channel;
    }

    /** The name of the program just found, or null. */
    public String i() {
        return programName;
    }

    /** Service type of that program (1 TV, 2 radio). */
    public int k() {
        return serviceType;
    }

    /** 1 when that program is scrambled. */
    public int j() {
        return scrambled;
    }

    /** 1 when that program is HD. */
    public int h() {
        return hdContent;
    }
}
