/*
 * Describes the playback state for the sleep exit of the app: whether anything is playing, whether
 * it is live playback, and the play type string.
 */
package com.brivetor.stv.live.events;

/**
 * 睡眠 退出apk广播
 */
public class SleepExitApkEvent {

    /**
     * The argument order differs from the field order, because the play type string comes first.
     */
    public SleepExitApkEvent(String isPlayType, boolean isPlay, boolean isLivePlay) {
        this.isPlay = isPlay;
        this.isLivePlay = isLivePlay;
        this.isPlayType = isPlayType;
    }

    /**
     * 是否播放中
     */
    public boolean isPlay;
    /**
     * 直播播放
     */
    public boolean isLivePlay;

    /**
     * 播放类型  回看  点播
     */
    public String isPlayType;

    @Override
    public String toString() {
        return "SleepExitApkEvent{" +
                "isPlay=" + isPlay +
                ", isLivePlay=" + isLivePlay +
                ", isPlayType='" + isPlayType + '\'' +
                '}';
    }
}
