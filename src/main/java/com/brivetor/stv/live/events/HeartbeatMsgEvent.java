/*
 * Wraps one heartbeat message string, which is passed in through the constructor.
 */
package com.brivetor.stv.live.events;

/**
 * 心跳包消息
 */
public class HeartbeatMsgEvent {

    public HeartbeatMsgEvent(String msg) {
        this.msg = msg;
    }

    public String msg;
}
