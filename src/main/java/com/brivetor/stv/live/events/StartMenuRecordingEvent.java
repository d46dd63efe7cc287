package com.brivetor.stv.live.events;

/**
 * 菜单录制
 */

public class StartMenuRecordingEvent {
}
