/*
 * Holds one process-wide DeviceInfo, created when the class loads and replaceable through
 * addFeedbackInfo; getInstance and getDataStore return the current objects.
 */
package app.util;

import app.device2.DeviceInfo;

import com.brivetor.stv.live.application.LocalApplication;

public class AppDataHolder {


    /**
     * Built during class initialization, so the DeviceInfo gets whatever LocalApplication.mContext
     * holds when this class is first used.
     */
    public static AppDataHolder INSTANCE = new AppDataHolder();
    public DeviceInfo dataStore;

    public AppDataHolder() {
        dataStore = new DeviceInfo(LocalApplication.mContext);
    }

    public static AppDataHolder getInstance() {
        return INSTANCE;
    }

    public DeviceInfo getDataStore() {
        return dataStore;
    }

    public void addFeedbackInfo(DeviceInfo dataStore) {
        this.dataStore = dataStore;
    }
}
