package com.brivetor.stv.live.events;

/**
 *  服务端通知
 */

public class ServerEvent {
}
