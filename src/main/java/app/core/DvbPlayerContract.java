/*
 * Marker interface with no members, implemented by AbstractDvbPlayer.
 */
package app.core;

public interface DvbPlayerContract {}
