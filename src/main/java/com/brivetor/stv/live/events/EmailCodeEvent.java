/*
 * Reports the result of an email code request as a success flag and an error message.
 */
package com.brivetor.stv.live.events;

/**
 * 邮箱验证码
 */
public class EmailCodeEvent {

    public boolean success;

    public EmailCodeEvent(boolean success, String errormsg) {
        this.success = success;
        this.errormsg = errormsg;
    }

    public String errormsg;
}
