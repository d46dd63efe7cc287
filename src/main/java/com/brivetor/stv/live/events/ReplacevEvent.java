/*
 * Carries what is needed to replace a hardware or software decoding address: a type string, a key
 * string and the subscription record.
 */
package com.brivetor.stv.live.events;

import app.database.LiveVideoSubscribe;

/**
 * 替换硬解软解地址
 */
public class ReplacevEvent {

    public String type;

    public ReplacevEvent(String type, String s, LiveVideoSubscribe liveVideoSubscribe) {
        this.type = type;
        // The constructor's second argument, s, becomes key.
        this.key = s;
        this.liveVideoSubscribe = liveVideoSubscribe;
    }

    public String key;
    public LiveVideoSubscribe liveVideoSubscribe;

}
