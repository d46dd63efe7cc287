package com.brivetor.stv.live.events;

/**
 *  心跳包更新获取结果
 */

public class HeartbeatUpdateEvent {
}
