/*
 * Carries an int type. There is no constructor, so it starts at 0 until set.
 */
package com.brivetor.stv.live.events;

/**
 * 隐藏下面的view
 */
public class HideEvent {
    public int type;
}
