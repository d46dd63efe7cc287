package com.brivetor.stv.live.events;

/**
 * 心跳包连接失败
 */

public class HeartbeatConnectFailedEvent {
}
