/*
 * Carries one flag, isRec, which tells whether recording is allowed.
 */
package com.brivetor.stv.live.events;

/**
 * 是否允许录制
 */

public class startSubscribeRecordingEvent {

    public startSubscribeRecordingEvent(boolean iRec) {
        this.isRec = iRec;
    }

    public boolean isRec;
}
