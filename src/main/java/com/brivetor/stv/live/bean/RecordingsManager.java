/*
 * Holds one shared set of recording details in a single instance built at class load and reached
 * through getInstance. Every value is a String, including the two times. setRecordingsInfo
 * replaces the number, title and total time together, while the single-field setters change only
 * their own value.
 */
package com.brivetor.stv.live.bean;

import app.util.Logger;

public class RecordingsManager {

    public static final String TAG = "RecordingsManager";
    public static RecordingsManager instance = new RecordingsManager();
    public String mNumber = "";
    public String mTitle = "";
    public String mTotalRecordingTime = "0";
    public String mCurrentRecordingTime = "0";

    public static RecordingsManager getInstance() {
        return instance;
    }

    public String getCurrentRecordingTime() {
        return mCurrentRecordingTime;
    }

    public String getmNumber() {
        return mNumber;
    }

    public String getmTitle() {
        return mTitle;
    }

    public String getmTotalRecordingTime() {
        return mTotalRecordingTime;
    }

    public void setCurrentRecordingTime(String timeRecording) {
        this.mCurrentRecordingTime = timeRecording;
    }

    public void setRecordingsInfo(String num, String title, String maxtime) {
        this.mNumber = num;
        this.mTitle = title;
        this.mTotalRecordingTime = maxtime;
        // Restarting at "0" means a newly described recording never shows the elapsed time left
        // over from the previous one.
        setCurrentRecordingTime("0");
        Logger.info(TAG, "mNumber=>" + mNumber + "##title" + title + "##totalTime=>" + maxtime);
    }

    public void setmNumber(String number) {
        this.mNumber = number;
    }

    public void setmTitle(String title) {
        this.mTitle = title;
    }


}
