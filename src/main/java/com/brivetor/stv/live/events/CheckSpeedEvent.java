package com.brivetor.stv.live.events;

/**
 * 网盘测速
 */
public class CheckSpeedEvent {
}
