/*
 * Collects device and app details into public string fields once per instance. Platform build
 * values and total memory come from field initializers, which run before the constructor body.
 * loadInfo fills the rest from HardwareInfo, AppUtil and stored preferences, and the getters only
 * return what loading stored.
 */
package app.device2;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import app.util.AppUtil;
import app.util.PrefsUtil;

public abstract class DeviceInfo2 {

    public String model = Build.MODEL;
    public String cpuAbi = Build.CPU_ABI.toString();
    /**
     * Read from /proc/meminfo each time an instance is built, giving text such as "2000 M".
     */
    public String memoryTotal = HardwareInfo.getTotalMemory();


    public String osVersion = Build.VERSION.RELEASE;
    public String sdkVersion = Build.VERSION.SDK_INT + "";
    public String resolution;
    public String deviceId;
    public String hardwareId;
    public String macAddress;
    public String streamMac = "";
    public String largeMemoryClass;
    public String acInfo = "";
    public String validityPeriod = "";
    public Context context;


    /**
     * loadInfo is final, so this call from the constructor cannot dispatch to a subclass override.
     */
    public DeviceInfo2(Context context) {
        this.context = context;
        loadInfo();
    }



    public String getDeviceId() {
        return deviceId;
    }

    public String getHardwareId() {
        return hardwareId;
    }

    public String getAcInfo() {
        return acInfo;
    }

    public String getCpuAbi() {
        return cpuAbi;
    }

    public String getStreamMac() {
        return streamMac;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public String getModel() {
        return model;
    }

    public String getMemoryTotal() {
        return memoryTotal;
    }


    public String getOsVersion() {
        return osVersion;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public String getResolution() {
        return resolution;
    }

    public String getValidityPeriod() {
        return validityPeriod;
    }

    public String getLargeMemoryClass() {
        return largeMemoryClass;
    }


    public final void loadInfo() {
        // All steps share one try, so a failure in any step leaves that field and every later one
        // at its initial value: null for resolution through macAddress, and empty for streamMac,
        // acInfo and validityPeriod.
        try {
            resolution = HardwareInfo.getScreenResolution(context);
            largeMemoryClass = HardwareInfo.getLargeMemoryClass2(context);
            deviceId = AppUtil.getPackageName(context);
            hardwareId = AppUtil.getVersionName(context);
            macAddress = HardwareInfo.getMacAddress(context);
            streamMac = PrefsUtil.get(context, "zenroza_mac", "");
            acInfo = PrefsUtil.get(context, "AC_INFO", "");
            String periodInfo = PrefsUtil.get(context, "validityPeriod", "");
            // A stored period is kept trimmed; an empty or missing one becomes the empty string.
            if (!TextUtils.isEmpty(periodInfo)) {
                validityPeriod = periodInfo.trim();
            } else {
                validityPeriod = "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



}
