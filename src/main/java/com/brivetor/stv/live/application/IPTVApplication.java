/*
 * Tinker entry application that loads and delegates to LocalApplication through the named Tinker
 * loader.
 */
package com.brivetor.stv.live.application;

import com.tencent.tinker.loader.app.TinkerApplication;

public class IPTVApplication extends TinkerApplication {

    public IPTVApplication() {
        super(7, "com.brivetor.stv.live.application.LocalApplication"
                , "com.tencent.tinker.loader.TinkerLoader", false);
    }
}
