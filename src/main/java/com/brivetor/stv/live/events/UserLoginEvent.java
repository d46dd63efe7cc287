/*
 * Carries the type string of a completed registration or login.
 */
package com.brivetor.stv.live.events;

/**
 * 注册或者登录成功通知桌面
 */
public class UserLoginEvent {

    public UserLoginEvent(String type) {
        mType = type;
    }

    public String mType;
}
