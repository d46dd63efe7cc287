/*
 * Callback that receives a PlayBackEvent when playback data arrives.
 */
package app.listener;

import app.event.PlayBackEvent;

public interface DataListener {
    void onPlayBack(PlayBackEvent event);
}
