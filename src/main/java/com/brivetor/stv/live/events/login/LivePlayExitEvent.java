/*
 * Plain holder for a single public int type; it has no methods.
 */
package com.brivetor.stv.live.events.login;

public class LivePlayExitEvent {
    public int type;
}
