/*
 * There is no constructor, so data starts null and type starts 0 until they are set.
 */
package com.brivetor.stv.live.events;

/**
 * 意见反馈
 */
public class FeedbackEvent {
    public String data;
    public int type;
}
