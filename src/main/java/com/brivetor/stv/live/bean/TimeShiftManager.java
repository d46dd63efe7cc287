/*
 * The first call to getInstance creates one shared instance, and every later call returns that
 * same object. A url set by one caller is therefore the value that all other callers read through
 * getInstance.
 */
package com.brivetor.stv.live.bean;

/**
 * Keeps the URL of the time-shift stream that was started last.
 */
public class TimeShiftManager {
    public static TimeShiftManager instance;
    /**
     * Stays null until setUrl is first called.
     */
    public String url;

    public static TimeShiftManager getInstance() {
        if (instance == null) {
            synchronized (TimeShiftManager.class) {
                if (instance == null) {
                    instance = new TimeShiftManager();
                }
            }
        }
        return instance;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
