/*
 * Holds a parsed server reply. result and message come from ResultBean, and qrCodeToken is filled
 * only from outside, since no constructor or setter here sets it. toString prints all three
 * fields.
 */
package com.brivetor.stv.live.login.bean;

/**
 * Reply of /bs/getQRCodeToken: the usual result and message (result 0 = success) plus the token
 * that goes into the upgrade QR code URL.
 */
public class QRCodeBean extends ResultBean {
    public String qrCodeToken;

    public QRCodeBean() {
        super();
    }

    public String getQRCodeToken() {
        return qrCodeToken;
    }

    @Override
    public String toString() {
        return "QRCodeBean{" +
                "result=" + result +
                ", message='" + message + '\'' +
                ", qrCodeToken='" + qrCodeToken + '\'' +
                '}';
    }
}
