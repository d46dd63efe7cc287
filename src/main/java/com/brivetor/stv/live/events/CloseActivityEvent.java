/*
 * Carries a single string type, which is given when the event is built.
 */
package com.brivetor.stv.live.events;

/**
 * 关闭Activity
 */


public class CloseActivityEvent {

    public CloseActivityEvent(String type) {
        mType = type;
    }

    public String mType;
}
