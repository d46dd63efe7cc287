package com.brivetor.stv.live.events;

/**
 * 屏幕锁状态 解锁 或 上锁 通知
 */
public class PhoneLockEvent {
}
