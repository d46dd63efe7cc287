package com.brivetor.stv.live.events;

/**
 * 录制
 */
public class RecordViewEvent {
}
