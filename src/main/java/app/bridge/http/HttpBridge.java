/*
 * Implements the bridge contract for HTTP: starting does nothing, and stopping releases the shared
 * HttpClientHolder.
 */
package app.bridge.http;

import android.content.Context;

import app.bridge.Bridge;

/**
 * http桥接协议实现 <br/>
 * @see Bridge
 */
public class HttpBridge implements Bridge {
    public HttpBridge(){

    }
    @Override
    public void start(Context appContext) {
    }

    @Override
    public void stop() {
        HttpClientHolder.getInstance().release();
    }
}
