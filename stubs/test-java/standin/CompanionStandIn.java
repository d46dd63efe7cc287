// Stand-in for the companion phone app's service on the box (package com.zenroza.supertakeserver,
// action com.zenroza.supertakeserver.SuperTakeService: another program). A plain binder: register()
// hands it to Robolectric for the intent the main screen binds. It keeps the callback the app
// registers, so that a test can send barrages from the "phone", and the last app state and play
// channel the app sent.
package standin;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.zenroza.supertakeserver.ISuperTakeBinder;
import com.zenroza.supertakeserver.ITaskCallback;

import org.robolectric.Shadows;

public class CompanionStandIn extends ISuperTakeBinder.Stub {
    public static final String ACTION = "com.zenroza.supertakeserver.SuperTakeService";
    public static final String PACKAGE = "com.zenroza.supertakeserver";

    public ITaskCallback callback;
    public String appState;
    public String playChannel;

    public CompanionStandIn register(Application application) {
        Intent intent = new Intent(ACTION).setPackage(PACKAGE);
        Shadows.shadowOf(application).setComponentNameAndServiceForBindServiceForIntent(
                intent, new ComponentName(PACKAGE, ACTION), this);
        return this;
    }

    @Override
    public void registerCallback(ITaskCallback callback) {
        this.callback = callback;
    }

    @Override
    public void unregisterCallback(ITaskCallback callback) {
        if (this.callback == callback) {
            this.callback = null;
        }
    }

    @Override
    public String getVersion() {
        return "1.0";
    }

    @Override
    public void sendAppState(String json) {
        appState = json;
    }

    @Override
    public void sendAppPlayChannel(String json) {
        playChannel = json;
    }
}
