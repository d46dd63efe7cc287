package com.brivetor.stv.live.events;

/**
 * 验证码验证成功直接登录
 */
public class startLoginEvent {
}
