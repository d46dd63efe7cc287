/*
 * Wraps a list of AdvertBean records with an integer result code and a message string, using plain
 * accessors over public fields.
 */
package com.brivetor.stv.live.bean;

import java.io.Serializable;
import java.util.List;

public class AdvertRootBean implements Serializable {

    public int result;
    public String msg;
    public List<AdvertBean> data;


    /**
     * Returns the stored list reference, which stays null unless assigned, so check it before
     * iterating.
     */
    public List<AdvertBean> getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public int getResult() {
        return result;
    }

    public void setData(List<AdvertBean> data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setResult(int result) {
        this.result = result;
    }

    @Override
    public String toString() {
        return "AdvertRootBean{" +
                "data=" + data +
                ", result=" + result +
                ", msg='" + msg + '\'' +
                '}';
    }
}
