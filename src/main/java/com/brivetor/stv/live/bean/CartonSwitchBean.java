/*
 * Model for switching routes (切换路由): an address string, an int lineEnd and a list of
 * SwitchLineBean entries. The list starts as an empty ArrayList, so getBeanArrayList is not null
 * by default. setBeanArrayList, however, replaces it with whatever is passed, null included.
 */
package com.brivetor.stv.live.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 切换路由模型
 */
public class CartonSwitchBean implements Serializable {
    public static final long serialVersionUID = 1L;
    public String address;
    /**
     * Defaults to 0 when never set.
     */
    public int lineEnd;
    public ArrayList<SwitchLineBean> mBeanArrayList = new ArrayList<>();

    public String getAddress() {
        return address;
    }

    public ArrayList<SwitchLineBean> getBeanArrayList() {
        return mBeanArrayList;
    }

    public int getLineEnd() {
        return lineEnd;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * Replaces the list reference outright; the old list is not cleared or copied into.
     */
    public void setBeanArrayList(ArrayList<SwitchLineBean> beanArrayList) {
        mBeanArrayList = beanArrayList;
    }

    public void setLineEnd(int lineEnd) {
        this.lineEnd = lineEnd;
    }

    /**
     * The output starts with the label TestSwitchBean rather than the class name, which matters
     * when searching logs.
     */
    @Override
    public String toString() {
        return "TestSwitchBean{" +
                "address='" + address + '\'' +
                ", lineEnd=" + lineEnd +
                ", mBeanArrayList=" + mBeanArrayList +
                '}';
    }
}
