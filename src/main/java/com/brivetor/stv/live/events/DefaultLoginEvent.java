package com.brivetor.stv.live.events;

/**
 * 直接进入推荐
 */
public class DefaultLoginEvent {
}
