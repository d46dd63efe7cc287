// Stand-in for Amlogic tvutil's TVScanParams (com.amlogic.tvutil, device TV middleware; not served
// by any registry): plain holder of one scan request.
package com.amlogic.tvutil;

import java.util.ArrayList;
import java.util.List;

public class TVScanParams {
    /** The scan mode (first argument of a(int, int, int, List)). */
    public int e;
    public int scanType;
    public int tunerMode;
    public int flags;
    public final ArrayList<TVChannelParams> channels = new ArrayList<>();

    private TVScanParams() {
    }

    public static TVScanParams a(int mode, int scanType, int tunerMode, List<TVChannelParams> channels) {
        TVScanParams sp = new TVScanParams();
        sp.e = mode;
        sp.scanType = scanType;
        sp.tunerMode = tunerMode;
        if (channels != null) {
            sp.channels.addAll(channels);
        }
        return sp;
    }

    public void a(int flags) {
        this.flags = flags;
    }

    @Override
    public String toString() {
        return "TVScanParams{mode=" + e + ", scanType=" + scanType + ", channels=" + channels.size() + '}';
    }
}
