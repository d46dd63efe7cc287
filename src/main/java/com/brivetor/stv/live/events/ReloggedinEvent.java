package com.brivetor.stv.live.events;

/**
 * 重新登录
 */
public class ReloggedinEvent {
}
