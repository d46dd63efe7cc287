package com.brivetor.stv.live.events;

/**
 * 返回键点击事件
 */

public class BackEvent {
}
