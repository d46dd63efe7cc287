package com.brivetor.stv.live.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Description : SubdeviceBean
 */
public class SubdeviceBean implements Serializable {
    public static final long serialVersionUID = 1L;
    public String result;
    public String message;
    /**
     * Null until set. getDevices returns this same list, not a copy.
     */
    public ArrayList<DevicesBean> devices;

    /**
     * @return the devices
     */
    public ArrayList<DevicesBean> getDevices() {
        return devices;
    }

    /**
     * @return the message
     */
    public String getMessage() {
        return message;
    }

    /**
     * @return the result
     */
    public String getResult() {
        return result;
    }

    /**
     * @param devices the devices to set
     */
    public void setDevices(ArrayList<DevicesBean> devices) {
        this.devices = devices;
    }

    /**
     * @param message the message to set
     */
    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * @param result the result to set
     */
    public void setResult(String result) {
        this.result = result;
    }

    @Override
    public String toString() {
        // Serializing the bean needs DevicesBean to be Serializable as well, since the list's
        // elements are written with it.
        return "SubdeviceBean{" +
                "result='" + result + '\'' +
                ", message='" + message + '\'' +
                ", devices=" + devices +
                '}';
    }
}
