package com.brivetor.stv.core.upgrade;

import com.brivetor.stv.live.bean.UpgradeBean;

/**
 * A new app version is available. forceUpdate opens the forced update screen; otherwise apkPath
 * is the downloaded and checked package, offered for installation. Posted on RxBus (forced) and as
 * a sticky EventBus event (downloaded).
 */
public class UpgradeEvent {

    public boolean forceUpdate;

    public UpgradeBean upgradeBean;

    public String apkPath;

    public UpgradeEvent(boolean forceUpdate, UpgradeBean upgradeBean, String apkPath) {
        this.forceUpdate = forceUpdate;
        this.upgradeBean = upgradeBean;
        this.apkPath = apkPath;
    }
}
