/*
 * Carries the chosen line's index and a type string, both taken from the constructor.
 */
package com.brivetor.stv.live.events;

/**
 * 直播点播线路切换
 */

public class LineSwitchEvent {

    public LineSwitchEvent(int index, String type) {
        this.index = index;
        this.type = type;
    }

    public int index;
    public String type;
}
