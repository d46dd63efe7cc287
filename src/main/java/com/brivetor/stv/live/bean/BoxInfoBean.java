/*
 * Holds two description strings, one for the top and one for the bottom (顶部/底部说明信息), with
 * pass-through accessors and a toString that quotes both.
 */
package com.brivetor.stv.live.bean;

import java.io.Serializable;

public class BoxInfoBean implements Serializable {
    public static final long serialVersionUID = 1L;
    /**
     * 顶部说明信息
     */
    public String topTitle;
    /**
     * 底部说明信息
     */
    public String bomTitle;

    /**
     * Reads the bottom text; the field name is bomTitle, not "bottom", so bean property lookups
     * must use that spelling.
     */
    public String getBomTitle() {
        return bomTitle;
    }

    public String getTopTitle() {
        return topTitle;
    }

    public void setBomTitle(String bomTitle) {
        this.bomTitle = bomTitle;
    }

    public void setTopTitle(String topTitle) {
        this.topTitle = topTitle;
    }

    @Override
    public String toString() {
        return "BoxInfoBean{" +
                "topTitle='" + topTitle + '\'' +
                ", bomTitle='" + bomTitle + '\'' +
                '}';
    }
}
