/*
 * Collects device details from inherited DeviceInfo2 getters and this class's own exception
 * fields, then serializes them as a single JSON object string for a log report. Only exceptionDesc
 * has a setter. exceptionType and crashDump change only when their public fields are assigned
 * directly. All three start as empty strings.
 */
package app.device2;

import android.content.Context;

import app.util.Logger;

import org.json.JSONObject;

public class LogCollectorInfo extends DeviceInfo2 {
    public String exceptionType = "";
    public String exceptionDesc = "";
    public String crashDump = "";

    public LogCollectorInfo(Context context) {
        super(context);
    }

    public void setExceptionDesc(String desc) {
        exceptionDesc = desc;
    }

    public String buildLogJson() {
        JSONObject json = new JSONObject();
        // Key names are fixed strings that the receiving side must match exactly, so renaming a
        // key changes the report format. With Android's JSONObject, putting a null value removes
        // that key instead of storing it.
        try {
            json.put("model", getModel());
            json.put("hardware", getCpuAbi());
            json.put("ram_memroy", getMemoryTotal());
            json.put("vm_size", getLargeMemoryClass());
            json.put("screen", getResolution());
            json.put("os_version", getOsVersion());
            json.put("sdk_number", getSdkVersion());
            json.put("app_package", getDeviceId());
            json.put("app_version", getHardwareId());
            json.put("mac", getMacAddress());
            json.put("Id", getStreamMac());
            json.put("code", getAcInfo());
            json.put("validity", getValidityPeriod());
            json.put("exception_type", getExceptionType());
            json.put("crash_dump", getCrashDump());
            json.put("exception_desc", getExceptionDesc());
        } catch (Exception e) {
            // A failure is only logged. Keys put before the failure stay, and that partial object
            // is still returned.
            Logger.error("LogCollectorInfo", "buildLogCollectorInfoXml", e);
        }
        return json.toString();
    }

    public String getCrashDump() {
        return crashDump;
    }

    public String getExceptionType() {
        return exceptionType;
    }

    public String getExceptionDesc() {
        return exceptionDesc;
    }
}
