/*
 * Reports a USB insert or removal; isMount is true on insert, and mountPath gives the path.
 */
package com.brivetor.stv.live.events;

/**
 * USB广播 插拔
 */
public class USBReceiverEvent {

    public USBReceiverEvent(boolean insert, String path) {
        isMount = insert;
        this.mountPath = path;
    }

    public boolean isMount;
    public String mountPath;
}
