package com.brivetor.stv.live.bean;

import java.io.Serializable;

/**
 * One recorded video file on the USB disk: file name, absolute path, formatted size (such as
 * "1.2MB") and file date text.
 */
public class RecordUsbBean implements Serializable {
    public static final long serialVersionUID = 1L;
    public String name;
    public String path;
    public String size;
    public String time;

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public String getSize() {
        return size;
    }

    public String getTime() {
        return time;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setTime(String time) {
        this.time = time;
    }

    @Override
    public String toString() {
        return "RecordUsbBean{" +
                "name='" + name + '\'' +
                ", path='" + path + '\'' +
                ", size='" + size + '\'' +
                ", time='" + time + '\'' +
                '}';
    }
}
