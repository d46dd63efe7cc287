/*
 * Stores the constructor's isCutover argument in the isStop flag.
 */
package com.brivetor.stv.live.events;

/**
 * 录制结束
 */

public class RecordingStopEvent {
    public RecordingStopEvent(boolean isCutover) {
        this.isStop = isCutover;
    }

    public boolean isStop;
}
