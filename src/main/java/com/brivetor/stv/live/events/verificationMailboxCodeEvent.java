/*
 * Reports the outcome of mailbox code verification as a success flag and an error message string.
 */
package com.brivetor.stv.live.events;

/**
 * 邮箱验证 通过
 */

public class verificationMailboxCodeEvent {

    public boolean success;

    public verificationMailboxCodeEvent(boolean success, String errormsg) {
        this.success = success;
        this.errormsg = errormsg;
    }

    public String errormsg;
}
