/*
 * Carries the play key action as a string type taken from the constructor.
 */
package com.brivetor.stv.live.events;

/**
 * 播放按键事件
 */

public class PlayKeyEvent {
    public PlayKeyEvent(String type) {
        mType = type;
    }

    public String mType;
}
