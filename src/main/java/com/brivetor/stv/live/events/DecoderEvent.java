package com.brivetor.stv.live.events;

/**
 * 硬解 软解 广播
 */
public class DecoderEvent {
    /**
     * There is no constructor, so type stays 0 until the sender assigns it.
     */
    public int type;
}
