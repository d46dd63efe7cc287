package com.brivetor.stv.live.events;

/**
 * 退出 本地播放
 */

public class ExitPlayBackEvent {
}
