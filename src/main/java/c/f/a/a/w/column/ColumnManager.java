/*
 * Holds column and playback state in one shared instance, created when the class loads and
 * returned by getInstance. Every field is public, so callers can read and write it without the
 * setters. Most string getters use TextUtils.isEmpty to turn null or empty into "", so they never
 * return null; getPlayUrl and getColumnBean return the raw field. The setters for play column id,
 * play column name, program id and VOD position also write a log line. setLastPlayUrl writes both
 * lastPlayUrl and playUrl, so the two match after that call.
 */
package c.f.a.a.w.column;

import android.text.TextUtils;

import app.util.Logger;

import com.brivetor.stv.live.bean.ColumnBean;

/**
 * 简介：管理栏目
 */
public class ColumnManager {

    public static ColumnManager INSTANCE = new ColumnManager();
    public String columnId = "";
    public String columnName = "";
    public String playColumnName = "";
    public String playColumnId = "";
    public String playProgramId = "";
    public String playUrl = "";
    public ColumnBean columnBean;
    /**
     * Starts as an empty ColumnBean, whereas columnBean stays null until setColumnBean is called.
     */
    public ColumnBean defaultColumnBean = new ColumnBean();
    public long apkSleep = 0;
    public int selectedAreaIndex;
    /**
     * Starts null; getLastPlayUrl reports that as "".
     */
    public String lastPlayUrl;
    public String loginCode = "";

    public long vodPlayTime = 0;
    /**
     * Defaults to 0, and vodPlaying defaults to false, until their setters run.
     */
    public long vodPlayCurrent;
    public boolean vodPlaying;


    public static ColumnManager getInstance() {
        return INSTANCE;
    }

    public void setVodPlaying(boolean vodPlaying) {
        this.vodPlaying = vodPlaying;
    }

    public void setVodPlayCurrent(long vodPlayCurrent) {
        this.vodPlayCurrent = vodPlayCurrent;
        Logger.info("ColumnManager","setVodPlayCurrent=>"+vodPlayCurrent);

    }

    public void setVodPlayTime(long vodPlayTime) {
        this.vodPlayTime = vodPlayTime;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }



    public void setPlayColumnId(String playColumnId) {

        Logger.info("ColumnManager","setPlayColumnId=======>"+playColumnId);
        this.playColumnId = playColumnId;
    }

    /**
     * Unlike the other string getters, this returns the field unchanged, so it can be null if a
     * caller stored null.
     */
    public String getPlayUrl() {
        return playUrl;
    }

    public void setPlayProgramId(String playProgramId) {
        this.playProgramId = playProgramId;
        Logger.info("ColumnManager","setPlayPrgormId=》"+playProgramId);

    }

    public String getPlayColumnName() {
        // TextUtils.isEmpty is true for both null and "", so a null stored by setPlayColumnName
        // comes back here as "".
        if (!TextUtils.isEmpty(playColumnName)) {
            return playColumnName;
        }
        return "";
    }


    public String getPlayProgramId() {
        if (!TextUtils.isEmpty(playProgramId)) {
            return playProgramId;
        }
        return "";
    }


    public int getSelectedAreaIndex() {
        return selectedAreaIndex;
    }

    public long getVodPlayCurrent() {
        return vodPlayCurrent;
    }

    public boolean isVodPlaying() {
        return vodPlaying;
    }

    /**
     * Lists most fields for logging; playUrl and vodPlaying are not included.
     */
    @Override
    public String toString() {
        return "ColumnManager{" +
                "mColumnId='" + columnId + '\'' +
                ", mColumnName='" + columnName + '\'' +
                ", mPlayColumnName='" + playColumnName + '\'' +
                ", mPlayColumnId='" + playColumnId + '\'' +
                ", mPlayPrgormId='" + playProgramId + '\'' +
                ", mColumnBean=" + columnBean +
                ", mDefaultColumnBean=" + defaultColumnBean +
                ", mApkSleep=" + apkSleep +
                ", mSelectedAreaIndex=" + selectedAreaIndex +
                ", mLastPlayUrl='" + lastPlayUrl + '\'' +
                ", mLoginCode='" + loginCode + '\'' +
                ", vodPlayTime=" + vodPlayTime +
                ", vodPlayCurrent=" + vodPlayCurrent +
                '}';
    }

    public long getApkSleep() {
        return apkSleep;
    }

    public String getColumnId() {
        if (!TextUtils.isEmpty(columnId)) {
            return columnId;
        }
        return "";
    }

    public String getColumnName() {
        if (!TextUtils.isEmpty(columnName)) {
            return columnName;
        }
        return "";
    }

    public void setPlayColumnName(String playColumnName) {
        this.playColumnName = playColumnName;
        Logger.info("ColumnManager", "setPlayColumnName=>" + playColumnName);
    }

    public void setApkSleep(long apkSleep) {
        this.apkSleep = apkSleep;
    }

    /**
     * Returns null until setColumnBean has been called, because columnBean has no initial value.
     */
    public ColumnBean getColumnBean() {
        return columnBean;
    }

    public String getLastPlayUrl() {
        if (!TextUtils.isEmpty(lastPlayUrl)) {
            return lastPlayUrl;
        }
        return "";
    }

    public String getPlayColumnId() {
        // Logs on every read, before the empty check, so the raw value, including null, appears in
        // the log.
        Logger.info("setPlayColumnId", "getPlayColumnId=====>" + playColumnId);

        if (!TextUtils.isEmpty(playColumnId)) {
            return playColumnId;
        }
        return "";
    }

    public void setColumnBean(ColumnBean columnBean) {
        this.columnBean = columnBean;
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    public void setLastPlayUrl(String lastPlayUrl) {
        this.lastPlayUrl = lastPlayUrl;
        // Routing through setPlayUrl keeps getPlayUrl equal to the last URL after this call; a
        // later setPlayUrl alone does not change lastPlayUrl.
        setPlayUrl(lastPlayUrl);
    }

    public void setColumnId(String columnId) {
        this.columnId = columnId;
    }

    public void setSelectedAreaIndex(int selectedAreaIndex) {
        this.selectedAreaIndex = selectedAreaIndex;
    }
}
