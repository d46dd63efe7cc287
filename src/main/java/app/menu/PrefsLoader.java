/*
 * Base class for the menu request helpers. Its constructor reads stored login, EPG, MAC, socket
 * and token values from preferences into local variables and creates a Handler there. Because of
 * that Handler, every subclass instance must be constructed on a thread that has a Looper.
 */
package app.menu;

import android.os.Handler;

import app.util.PrefsUtil;

import com.brivetor.stv.live.application.LocalApplication;

/**
 * 本地文件预加载类 epgUrl，acinfo，mac，tcp链接，
 */
public class PrefsLoader {

    public PrefsLoader() {
        new Handler() {
        };
        String mEpgUrl = PrefsUtil.getString(LocalApplication.mContext, "login_epg_url", "");
        String mAcinfo = PrefsUtil.getString(LocalApplication.mContext, "AC_INFO", "");
        String mMac = PrefsUtil.getString(LocalApplication.mContext, "zenroza_mac", "");
        String mTcpUrl = PrefsUtil.getString(LocalApplication.mContext, "socket_cms_url", "");

        String mUserName = PrefsUtil.getString(LocalApplication.mContext, "AC_INFO", "");
        String zenroza_login_token = PrefsUtil.getString(LocalApplication.mContext, "zenroza_login_token", "");
        String mKillTime = PrefsUtil.getString(LocalApplication.mContext, "column_token", "");
        String mChannelToken = PrefsUtil.getString(LocalApplication.mContext, "channel_token", "");
    }


}
