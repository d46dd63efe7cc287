/*
 * Holds a reply with epgSystem, mesc, an int result, token, message, cekey and currentTime; it is
 * a plain value object, not Serializable, with getters, setters and toString.
 */
package com.brivetor.stv.live.bean;

public class MavisInfo {
    public String epgSystem;
    public String mesc;
    /**
     * An int, so it reads 0 when never set and cannot be null.
     */
    public int result;
    public String token;
    public String message;
    public String cekey;
    /**
     * Kept as a String; nothing here parses it into a time value.
     */
    public String currentTime;

    public String getCekey() {
        return cekey;
    }

    public String getCurrentTime() {
        return currentTime;
    }

    public String getEpgSystem() {
        return epgSystem;
    }

    public String getMesc() {
        return mesc;
    }

    public String getMessage() {
        return message;
    }

    public int getResult() {
        return result;
    }

    public String getToken() {
        return token;
    }

    public void setCekey(String cekey) {
        this.cekey = cekey;
    }

    public void setCurrentTime(String currentTime) {
        this.currentTime = currentTime;
    }

    public void setEpgSystem(String epgSystem) {
        this.epgSystem = epgSystem;
    }

    public void setMesc(String mesc) {
        this.mesc = mesc;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public void setToken(String token) {
        this.token = token;
    }

    @Override
    public String toString() {
        // Prints every field, token and cekey included; result prints as a bare number without
        // quotes.
        return "MavisInfo{" +
                "epgSystem='" + epgSystem + '\'' +
                ", mesc='" + mesc + '\'' +
                ", result=" + result +
                ", token='" + token + '\'' +
                ", message='" + message + '\'' +
                ", cekey='" + cekey + '\'' +
                ", currentTime='" + currentTime + '\'' +
                '}';
    }
}
