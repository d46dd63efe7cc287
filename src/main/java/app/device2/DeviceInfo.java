/*
 * Extends DeviceInfo2 with string fields for the device, the channel being played, and user
 * feedback. Each field is filled by its setter and read back by a getter or, being public,
 * directly. Every field starts as an empty string, so a getter returns "" rather than null until a
 * setter runs, unless a caller passes null in. getChannelNumber reads the same code field as
 * getCode.
 */
package app.device2;

import android.content.Context;

public class DeviceInfo extends DeviceInfo2 {
    public String mac = "";
    public String deviceId2 = "";
    public String code = "";
    public String validity = "";
    public String osVersion2 = "";
    public String screen = "";
    public String vmSize = "";
    public String ramMemory = "";
    public String hardware = "";
    public String model2 = "";
    // the playing channel, stored for a feedback (BaseProgramView)
    public String type = "";
    public String categoryName = "";
    public String channelName = "";
    public String playUrl = "";
    public String decodeType = "";
    public String playState = "";

    public DeviceInfo(Context context) {
        super(context);
    }

    /**
     * The id is stored in deviceId2, and getDeviceId2 is the matching reader in this class.
     */
    public void setDeviceId(String deviceId) {
        deviceId2 = deviceId;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setValidity(String validity) {
        this.validity = validity;
    }

    public void setHardware(String hardware) {
        this.hardware = hardware;
    }

    public void setRamMemory(String ramMemory) {
        this.ramMemory = ramMemory;
    }

    public void setVmSize(String vmSize) {
        this.vmSize = vmSize;
    }

    /**
     * The model is stored in model2, so getModel2 is the reader that returns it.
     */
    public void setModel(String model) {
        model2 = model;
    }

    public void setScreen(String screen) {
        this.screen = screen;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    /**
     * The version is stored in osVersion2, which getOsVersion2 reads back.
     */
    public void setOsVersion(String osVersion) {
        osVersion2 = osVersion;
    }

    public String getDeviceId2() {
        return deviceId2;
    }

    public String getCode() {
        return code;
    }

    public String getValidity() {
        return validity;
    }

    public String getHardware() {
        return hardware;
    }

    public String getRamMemory() {
        return ramMemory;
    }

    public String getVmSize() {
        return vmSize;
    }

    public String getModel2() {
        return model2;
    }

    public String getScreen() {
        return screen;
    }

    public String getMac() {
        return mac;
    }

    public String getOsVersion2() {
        return osVersion2;
    }

    /**
     * Feedback chosen by the user (FeedbackInputActivity stores type "4" with its text).
     */
    public String feedbackType = "";
    /**
     * Starts empty like feedbackType and is filled only through setFeedbackContent or by direct
     * assignment.
     */
    public String feedbackContent = "";

    public void setFeedbackType(String feedbackType) {
        this.feedbackType = feedbackType;
    }

    public void setFeedbackContent(String feedbackContent) {
        this.feedbackContent = feedbackContent;
    }

    public String getFeedbackType() {
        return feedbackType;
    }

    public String getFeedbackContent() {
        return feedbackContent;
    }

    /**
     * This setter and the five after it fill the channel fields. None of those six fields has a
     * getter here, so callers read them through the public fields.
     */
    public void setType(String type) {
        this.type = type;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public void setDecodeType(String decodeType) {
        this.decodeType = decodeType;
    }

    public void setPlayState(String playState) {
        this.playState = playState;
    }

    /**
     * Returns the code field, so setCode also changes the channel number. No separate channel
     * number is stored.
     */
    public String getChannelNumber() {
        return getCode();
    }
}
