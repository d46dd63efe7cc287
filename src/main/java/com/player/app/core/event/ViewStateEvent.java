package com.player.app.core.event;

/**
 * Marker event: the state of the overlay views changed. It carries no data.
 */
public class ViewStateEvent {
}
