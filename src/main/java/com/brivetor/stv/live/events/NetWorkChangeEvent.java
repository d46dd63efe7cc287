/*
 * Carries the network change as a single int type given at construction.
 */
package com.brivetor.stv.live.events;

/**
 * 网络变化通知
 */
public class NetWorkChangeEvent {

    public NetWorkChangeEvent(int mType) {
        this.mType = mType;
    }

    public int mType;
}
