/*
 * Carries a string type that says how to close. EXIT_APP ("1") and CLOSE_LIVE_PLAY ("2") are the
 * two values defined here.
 */
package com.brivetor.stv.live.events;

/**
 * 关闭直播
 */


public class CloseLiveEvent {

    public static final String EXIT_APP = "1";
    public static final String CLOSE_LIVE_PLAY = "2";

    public CloseLiveEvent(String type) {
        mType = type;
    }

    public String mType;

    public String getmType() {
        return mType;
    }
}
