// Stand-in for Amlogic tvutil's TVChannelParams (com.amlogic.tvutil, device TV middleware; not
// served by any registry): plain holder of one tuning frequency and its settings, made by the
// static factories the app calls (one per delivery mode, as read from the TV provider's "src").
package com.amlogic.tvutil;

import android.content.Context;

public class TVChannelParams {
    public static final int MODE_QPSK = 0;
    public static final int MODE_QAM = 1;
    public static final int MODE_OFDM = 2;
    public static final int MODE_ATSC = 3;
    public static final int MODE_ANALOG = 4;
    public static final int MODE_DTMB = 5;
    public static final int MODE_TS = 6;

    public int mode;
    public int frequency;
    public int modulation;
    public int symbolRate;
    public int bandwidth;
    public int polarisation;
    public int audio;
    public int standard;
    public int tsId;
    public int flags;
    public boolean isDtmb;
    /** Flags set through a(int) after creation. */
    public int attributes;
    /** The satellite the frequency belongs to. */
    public TVSatelliteParams k;

    private TVChannelParams(int mode, int frequency) {
        this.mode = mode;
        this.frequency = frequency;
    }

    /** Cable frequency (freq, modulation, symbol rate). */
    public static TVChannelParams a(Context context, int audio, int freq, int modulation, int symbolRate) {
        TVChannelParams p = new TVChannelParams(MODE_QAM, freq);
        p.audio = audio;
        p.modulation = modulation;
        p.symbolRate = symbolRate;
        return p;
    }

    /** As a(Context, int, int, int, int), for a DTMB tuner. */
    public static TVChannelParams b(Context context, int audio, int freq, int modulation, int symbolRate) {
        TVChannelParams p = a(context, audio, freq, modulation, symbolRate);
        p.isDtmb = true;
        return p;
    }

    public static TVChannelParams c(int freq, int audio) {
        TVChannelParams p = new TVChannelParams(MODE_OFDM, freq);
        p.audio = audio;
        p.standard = 1;
        return p;
    }

    public static TVChannelParams d(int freq, int audio) {
        TVChannelParams p = new TVChannelParams(MODE_OFDM, freq);
        p.audio = audio;
        p.standard = 0;
        return p;
    }

    public static TVChannelParams a(int freq, int modulation) {
        TVChannelParams p = new TVChannelParams(MODE_ATSC, freq);
        p.modulation = modulation;
        return p;
    }

    public static TVChannelParams a(int freq, int bandwidth, int modulation, int flags) {
        TVChannelParams p = new TVChannelParams(MODE_ANALOG, freq);
        p.bandwidth = bandwidth;
        p.modulation = modulation;
        p.flags = flags;
        return p;
    }

    /** Satellite frequency (freq, symbol rate, polarisation, standard). */
    public static TVChannelParams c(Context context, int freq, int symbolRate, int polarisation, int standard) {
        TVChannelParams p = new TVChannelParams(MODE_QPSK, freq);
        p.symbolRate = symbolRate;
        p.polarisation = polarisation;
        p.standard = standard;
        return p;
    }

    public static TVChannelParams b(int freq, int audio) {
        TVChannelParams p = new TVChannelParams(MODE_DTMB, freq);
        p.audio = audio;
        return p;
    }

    public static TVChannelParams a(Context context, int tsId, int freq, int modulation) {
        TVChannelParams p = new TVChannelParams(MODE_TS, freq);
        p.tsId = tsId;
        p.modulation = modulation;
        return p;
    }

    /** As a(Context, int, int, int), for a DTMB tuner. */
    public static TVChannelParams b(Context context, int tsId, int freq, int modulation) {
        TVChannelParams p = a(context, tsId, freq, modulation);
        p.isDtmb = true;
        return p;
    }

    public void a(int attributes) {
        this.attributes = attributes;
    }

    /** The frequency. */
    public int a() {
        return frequency;
    }

    @Override
    public String toString() {
        return "TVChannelParams{mode=" + mode + ", frequency=" + frequency + ", modulation=" + modulation
                + ", symbolRate=" + symbolRate + ", polarisation=" + polarisation + ", sat=" + k + '}';
    }
}
