/*
 * Serializable holder for a result code, a message and a content version, read and written through
 * plain getters and setters or the public fields directly.
 */
package com.brivetor.stv.live.login.bean;

import java.io.Serializable;

public class ResultBean implements Serializable {
    public int result;
    public String message;
    public int contentVersion;

    public ResultBean() {
        super();
    }

    public int getContentVersion() {
        return contentVersion;
    }

    public String getMessage() {
        return message;
    }

    public int getResult() {
        return result;
    }

    public void setContentVersion(int contentVersion) {
        this.contentVersion = contentVersion;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setResult(int result) {
        this.result = result;
    }

    /**
     * Leaves contentVersion at its default of 0.
     */
    public ResultBean(int result, String message) {
        super();
        this.result = result;
        this.message = message;
    }
}
