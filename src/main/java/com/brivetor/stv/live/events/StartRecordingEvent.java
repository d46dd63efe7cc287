/*
 * Carries what a recording needs: a type string, an int recording time and a title.
 */
package com.brivetor.stv.live.events;

/**
 * 开始录制
 */
public class StartRecordingEvent {

    public StartRecordingEvent(String type, int recTime, String title) {
        this.type = type;
        this.recTime = recTime;
        this.title = title;
    }

    public String title;
    public int recTime;
    public String type;
}
