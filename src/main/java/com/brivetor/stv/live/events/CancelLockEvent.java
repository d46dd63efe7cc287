/*
 * Carries two strings from the code that checks or sets the child-lock password to its
 * subscribers. Both fields are public and can still be changed through the setters after posting,
 * and nothing here checks that type is one of the four values listed below.
 */
package com.brivetor.stv.live.events;

/**
 * Posted when the child-lock password was accepted or set. state is the message to show; type
 * says what the password unlocked: "openCategory" (a locked column), "PlayBack" (catch-up of a
 * locked channel), "unLockPwd" (the channel now playing) or "" (a new password was set).
 */
public class CancelLockEvent {

    public String state;

    public String type;

    public CancelLockEvent(String state, String type) {
        this.state = state;
        this.type = type;
    }

    public String getState() {
        return state;
    }

    public String getType() {
        return type;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setType(String type) {
        this.type = type;
    }

}
