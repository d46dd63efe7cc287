/*
 * Carries one flag, isExitServer, which is taken from the constructor's isExit argument.
 */
package com.brivetor.stv.live.events;

/**
 * 退出APP
 */
public class ExitAppEvent {

    public boolean isExitServer;

    public ExitAppEvent(boolean isExit) {
        this.isExitServer = isExit;
    }
}
