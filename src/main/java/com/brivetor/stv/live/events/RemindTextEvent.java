/*
 * Carries one reminder text string, which is given at construction.
 */
package com.brivetor.stv.live.events;

/**
 * 其他信息提醒
 */
public class RemindTextEvent {

    public String msg;

    public RemindTextEvent(String msg) {
        this.msg = msg;
    }
}
