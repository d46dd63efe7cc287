/*
 * Carries the new favorite state as a single boolean, isFav.
 */
package com.brivetor.stv.live.events;

/**
 * 收藏状态变化
 */
public class FavoriteEvent {
    public FavoriteEvent(boolean isFav) {
        this.isFav = isFav;
    }

    public boolean isFav;
}
