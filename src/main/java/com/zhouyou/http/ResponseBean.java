/*
 * Carries a reply's status code and body text as a Serializable pair with public fields.
 */
package com.zhouyou.http;

import java.io.Serializable;

/**
 * A server reply as the requests hand it on: the HTTP status and the body text.
 */
public class ResponseBean implements Serializable {
    /**
     * code has no setter and is filled by assigning the field.
     */
    public int code;
    public String data;

    public ResponseBean() {
        super();
    }

    public int getCode() {
        return code;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
