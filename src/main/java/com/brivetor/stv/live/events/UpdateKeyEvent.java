package com.brivetor.stv.live.events;

/**
 * 更新key 直播 录制 点播
 */

public class UpdateKeyEvent {

    /**
     * The key is stored as given, with no check for null or empty.
     */
    public UpdateKeyEvent(String playkey) {
        this.playkey = playkey;
    }

    public String playkey;

}
