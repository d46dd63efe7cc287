/*
 * Carries a verification code together with a device's MAC, Android version, model number and an
 * int command, as a serializable value object with plain getters, setters and a readable toString.
 */
package com.brivetor.stv.live.bean;

import java.io.Serializable;

public class DisplayVerificationCodeBean implements Serializable {
    /**
     * Kept at 1 so that copies serialized earlier still deserialize; changing it makes Java
     * serialization reject stored or sent copies of the older form.
     */
    public static final long serialVersionUID = 1L;
    public String authcode;
    public String phoneMac;
    public String androidVersion;
    public String modelNumber;
    public int cmd;



    public String getAndroidVersion() {
        return androidVersion;
    }

    public String getAuthcode() {
        return authcode;
    }

    public int getCmd() {
        return cmd;
    }

    public String getModelNumber() {
        return modelNumber;
    }

    public String getPhoneMac() {
        return phoneMac;
    }

    public void setAndroidVersion(String androidVersion) {
        this.androidVersion = androidVersion;
    }

    public void setAuthcode(String authcode) {
        this.authcode = authcode;
    }

    public void setCmd(int cmd) {
        this.cmd = cmd;
    }

    public void setModelNumber(String modelNumber) {
        this.modelNumber = modelNumber;
    }

    public void setPhoneMac(String phoneMac) {
        this.phoneMac = phoneMac;
    }

    @Override
    public String toString() {
        // Prints all five fields; a null string shows as 'null' inside the quotes, and cmd shows 0
        // when it was never set.
        return "DisplayVerificationCodeBean{" +
                "authcode='" + authcode + '\'' +
                ", phoneMac='" + phoneMac + '\'' +
                ", androidVersion='" + androidVersion + '\'' +
                ", modelNumber='" + modelNumber + '\'' +
                ", cmd=" + cmd +
                '}';
    }
}
