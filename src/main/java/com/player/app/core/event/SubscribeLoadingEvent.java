/*
 * Carries a single public boolean from the poster to the live screen's subscriber, and nothing
 * else.
 */
package com.player.app.core.event;

/**
 * Tells the live screen whether the subscription list is loaded (isLoading true) or has to be
 * loaded again.
 */
public class SubscribeLoadingEvent {
    public boolean isLoading;

    public SubscribeLoadingEvent(boolean isLoading) {
        this.isLoading = isLoading;
    }
}
