/*
 * Tells which key was pressed, either HOME_KEY (1) or RECENT_APPS (2).
 */
package com.brivetor.stv.live.events;

/**
 * Home键 和 多任务 监听
 */

public class HomeEvent {

    public static final int HOME_KEY = 1;
    public static final int RECENT_APPS = 2;

    /**
     * The constructor always overwrites this default with the int it is given, without checking
     * it.
     */
    public int mKeyType = HOME_KEY;


    public HomeEvent(int type) {
        setKeyType(type);
    }


    public int getKeyType() {
        return mKeyType;
    }

    public void setKeyType(int keyType) {
        mKeyType = keyType;
    }

}
