/*
 * Describes a fix-check reply: result, message, fix version, download URL, md5 checksum, size and
 * content version, all kept as strings, with getters, setters and toString.
 */
package com.brivetor.stv.live.bean;

/**
 * Does not implement Serializable, unlike EpgBean or FccsBean, so it can't be passed where a
 * Serializable is required.
 */
public class FixcheckBean {
    public String result;
    public String message;
    public String fixVersion;
    public String url;
    /**
     * Stored as given; no checksum is computed or compared here.
     */
    public String md5;
    /**
     * A String, so any numeric use needs parsing by the reader, for example with Long.parseLong,
     * which throws on null or on non-digit text.
     */
    public String size;
    public String contentVersion;

    public String getContentVersion() {
        return contentVersion;
    }

    public String getFixVersion() {
        return fixVersion;
    }

    public String getMd5() {
        return md5;
    }

    public String getMessage() {
        return message;
    }

    public String getResult() {
        return result;
    }

    public String getSize() {
        return size;
    }

    public String getUrl() {
        return url;
    }

    public void setContentVersion(String contentVersion) {
        this.contentVersion = contentVersion;
    }

    public void setFixVersion(String fixVersion) {
        this.fixVersion = fixVersion;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return "FixcheckBean{" +
                "result='" + result + '\'' +
                ", message='" + message + '\'' +
                ", fixVersion='" + fixVersion + '\'' +
                ", url='" + url + '\'' +
                ", md5='" + md5 + '\'' +
                ", size='" + size + '\'' +
                ", contentVersion='" + contentVersion + '\'' +
                '}';
    }
}
