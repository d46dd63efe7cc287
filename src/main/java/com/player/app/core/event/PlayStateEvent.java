package com.player.app.core.event;

/**
 * Marker event: the play state changed. It carries no data.
 */
public class PlayStateEvent {
}
