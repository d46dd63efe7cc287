/*
 * Declares, with no state or shared code, the operations a concrete subclass must provide:
 * resetting and focusing its views, reporting whether its info view is shown, key handling,
 * playing a LiveVideoSubscribe, starting a recording and a USB path check.
 */
package com.brivetor.stv.live.base;

import android.view.KeyEvent;

import app.database.LiveVideoSubscribe;

public abstract class BaseFrameProgramMain {
    public abstract void resetAllView();

    public abstract void onDestroy();

    /**
     * 设置焦点
     */
    public abstract void setProgramFocus();

    public abstract boolean isShowInfoView();

    public abstract boolean onKeyDown(int keyCode, KeyEvent event);

    public abstract void playSubscribe(LiveVideoSubscribe liveVideoSubscribe);

    public abstract void startRecording(String programId, String programName, String videoSource);

    public abstract boolean getUsbPath();
}
