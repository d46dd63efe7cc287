/*
 * Reports the screen lock state as a string, together with whether playback is running. Both are
 * public fields with getters and setters, so any receiver may read or change them.
 */
package com.brivetor.stv.live.events;

/**
 * 屏幕锁状态 解锁 或 上锁 通知
 */
public class LockEvent {

    public LockEvent(String state, boolean isplay) {
        this.state = state;
        this.isPlay = isplay;
    }

    public String state;

    /**
     * 是否正在播放
     */
    public boolean isPlay;

    public String getState() {
        return state;
    }

    public boolean isPlay() {
        return isPlay;
    }

    public void setPlay(boolean play) {
        isPlay = play;
    }

    public void setState(String state) {
        this.state = state;
    }

}
