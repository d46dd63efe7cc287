/*
 * Holds the patch-check reply as a Serializable value with public fields. Callers either read the
 * fields directly or use the getters. md5 and patchVersion have no setters, so they can only be
 * filled through the fields or by deserialization.
 */
package com.zenroza.tinkerlib.bean;

import java.io.Serializable;

/**
 * Reply of the patch check: result 1 = a patch is available at url (checked with md5), 0 = no
 * patch. patchVersion is stored once the patch is downloaded.
 */
public class CheckPatchBean implements Serializable {
    /**
     * A fixed serialVersionUID keeps previously serialized instances readable as long as the
     * fields stay compatible.
     */
    public static final long serialVersionUID = 1L;
    public int result;
    public String message;
    public int patchVersion;
    public String url;
    public String md5;

    public String getMd5() {
        return md5;
    }

    public String getMessage() {
        return message;
    }

    public int getPatchVersion() {
        return patchVersion;
    }

    public int getResult() {
        return result;
    }

    public String getUrl() {
        return url;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        // Prints all five fields, including the url and md5.
        return "CheckPatchBean{" +
                "result=" + result +
                ", message='" + message + '\'' +
                ", patchVersion=" + patchVersion +
                ", url='" + url + '\'' +
                ", md5='" + md5 + '\'' +
                '}';
    }
}
