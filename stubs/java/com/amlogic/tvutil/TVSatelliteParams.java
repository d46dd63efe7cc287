// Stand-in for Amlogic tvutil's TVSatelliteParams (com.amlogic.tvutil, device TV middleware; not
// served by any registry): plain holder of the satellite settings the app sets.
package com.amlogic.tvutil;

public class TVSatelliteParams {
    /** Set through n(int). */
    public int lnbState;
    /** Set through a(int). */
    public int powerState;

    public TVSatelliteParams() {
    }

    public void n(int value) {
        this.lnbState = value;
    }

    public void a(int value) {
        this.powerState = value;
    }

    /** The value set through a(int). */
    public int a() {
        return powerState;
    }

    @Override
    public String toString() {
        return "TVSatelliteParams{lnbState=" + lnbState + ", powerState=" + powerState + '}';
    }
}
