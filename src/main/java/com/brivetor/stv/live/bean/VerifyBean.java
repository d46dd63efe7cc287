/*
 * Serializable bundle of device and app details: product type, model, firmware name, wired and
 * wifi MAC, captcha, email, system and Android versions, and the app name, package, version and
 * version code. Each is a public String with a plain getter and setter. Nothing is checked or
 * derived, so each field is null until it is set or deserialized.
 */
package com.brivetor.stv.live.bean;

import java.io.Serializable;

/**
 * 鉴权请求bean实体
 */
public class VerifyBean implements Serializable {
    /**
     * Changing this constant makes previously serialized instances fail to deserialize with
     * InvalidClassException.
     */
    public static final long serialVersionUID = 1L;
    public String product_type;
    public String model_number;
    public String firmware_name;
    /**
     * mac and wifi_mac are independent fields, and setting one leaves the other untouched.
     */
    public String mac;
    public String wifi_mac;
    public String captcha;
    public String email;
    public String system_version;
    public String android_version;
    public String app_name;
    public String app_version;
    /**
     * The version code is kept as a String, so it is never parsed or range-checked.
     */
    public String app_version_code;

    public String getAndroid_version() {
        return android_version;
    }

    public String getApp_name() {
        return app_name;
    }

    /**
     * app_package is declared at the end of the class but is an ordinary instance field, so this
     * getter behaves like the others.
     */
    public String getApp_package() {
        return app_package;
    }

    public String getApp_version() {
        return app_version;
    }

    public String getApp_version_code() {
        return app_version_code;
    }

    public String getCaptcha() {
        return captcha;
    }

    public String getEmail() {
        return email;
    }

    public String getFirmware_name() {
        return firmware_name;
    }

    public String getMac() {
        return mac;
    }

    public String getModel_number() {
        return model_number;
    }

    public String getProduct_type() {
        return product_type;
    }

    public String getSystem_version() {
        return system_version;
    }

    public String getWifi_mac() {
        return wifi_mac;
    }

    public void setAndroid_version(String android_version) {
        this.android_version = android_version;
    }

    public void setApp_name(String app_name) {
        this.app_name = app_name;
    }

    public void setApp_package(String app_package) {
        this.app_package = app_package;
    }

    public void setApp_version(String app_version) {
        this.app_version = app_version;
    }

    public void setApp_version_code(String app_version_code) {
        this.app_version_code = app_version_code;
    }

    public void setCaptcha(String captcha) {
        this.captcha = captcha;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFirmware_name(String firmware_name) {
        this.firmware_name = firmware_name;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setModel_number(String model_number) {
        this.model_number = model_number;
    }

    public void setProduct_type(String product_type) {
        this.product_type = product_type;
    }

    public void setSystem_version(String system_version) {
        this.system_version = system_version;
    }

    public void setWifi_mac(String wifi_mac) {
        this.wifi_mac = wifi_mac;
    }

    /**
     * Together with the twelve fields declared above, this field makes thirteen String values
     * carried by the bean.
     */
    public String app_package;

}
