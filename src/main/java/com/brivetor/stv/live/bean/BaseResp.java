/*
 * Minimal response holder with an int retcode and a retinfo message; retcode is 0 until set.
 * Unlike most beans here, it is not Serializable.
 */
package com.brivetor.stv.live.bean;

public class BaseResp {
    public int retcode;
    public String retinfo;//错误提示信息

    public int getRetcode() {
        return retcode;
    }

    public String getRetinfo() {
        return retinfo;
    }

    public void setRetcode(int retcode) {
        this.retcode = retcode;
    }

    public void setRetinfo(String retinfo) {
        this.retinfo = retinfo;
    }
}
