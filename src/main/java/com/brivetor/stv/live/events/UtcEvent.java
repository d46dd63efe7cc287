package com.brivetor.stv.live.events;

/**
 * utc格式广播
 */
public class UtcEvent {
}
