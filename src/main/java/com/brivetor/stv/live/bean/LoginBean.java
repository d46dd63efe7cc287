/*
 * Holds a login reply: result, mesc, message, a token and an EPG system value, all strings,
 * serializable, with getters, setters and toString.
 */
package com.brivetor.stv.live.bean;

import java.io.Serializable;

public class LoginBean implements Serializable {
    public static final long serialVersionUID = 1L;
    /**
     * A String here, while MavisInfo keeps result as an int, so the two can't be compared without
     * a conversion.
     */
    public String result;
    public String mesc;
    public String message;
    public String token;
    public String epgSystem;

    public String getEpgSystem() {
        return epgSystem;
    }

    public String getMesc() {
        return mesc;
    }

    public String getMessage() {
        return message;
    }

    public String getResult() {
        return result;
    }

    public String getToken() {
        return token;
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

    public void setResult(String result) {
        this.result = result;
    }

    public void setToken(String token) {
        this.token = token;
    }

    @Override
    public String toString() {
        // Prints the token along with the other fields, so anything that logs this object records
        // the token.
        return "LoginBean{" +
                "result='" + result + '\'' +
                ", mesc='" + mesc + '\'' +
                ", message='" + message + '\'' +
                ", token='" + token + '\'' +
                ", epgSystem='" + epgSystem + '\'' +
                '}';
    }
}
