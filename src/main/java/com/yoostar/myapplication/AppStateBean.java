/*
 * Holds three int codes that describe the app to the companion phone app. All fields start at 0,
 * so a new bean reads as App_State_CLOSE, with appType 0 and barragesState 0, which is neither
 * barrage value. The fixed serialVersionUID keeps serialized copies readable after compatible
 * edits of the class.
 */
package com.yoostar.myapplication;

import java.io.Serializable;

/**
 * App state reported to the companion phone app (as JSON through ISuperTakeBinder.sendAppState):
 * appState is one of the App_State_* values, appType 1 = info bar shown, barragesState 1 =
 * barrages on, 2 = off.
 */
public class AppStateBean implements Serializable {
    /**
     * Fixed, so the serialized form doesn't depend on a computed default identifier.
     */
    public static final long serialVersionUID = 1L;
    public static final int App_State_CLOSE = 0;
    public static final int App_State_OPENED = 1;
    public static final int App_State_PLAYING = 2;

    public int appState;
    public int appType;
    public int barragesState;

    public int getAppState() {
        return appState;
    }

    public int getAppType() {
        return appType;
    }

    public int getBarragesState() {
        return barragesState;
    }

    public void setAppState(int appState) {
        this.appState = appState;
    }

    public void setAppType(int appType) {
        this.appType = appType;
    }

    public void setBarragesState(int barragesState) {
        this.barragesState = barragesState;
    }

    @Override
    public String toString() {
        return "AppStateBean{" +
                "appState=" + appState +
                ", appType=" + appType +
                ", barragesState=" + barragesState +
                '}';
    }
}
