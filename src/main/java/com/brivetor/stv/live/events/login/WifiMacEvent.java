/*
 * Plain holder for a single public mac string; it has no methods.
 */
package com.brivetor.stv.live.events.login;

public class WifiMacEvent {
    public String mac;

}
