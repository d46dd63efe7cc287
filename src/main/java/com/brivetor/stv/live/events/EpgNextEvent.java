package com.brivetor.stv.live.events;

/**
 * epg  下一个播放
 */
public class EpgNextEvent {
}
