/*
 * Holds one advertisement record: title and description text, a placement string, an integer kind,
 * a link, and lists of image and video addresses. Every field is public, and each accessor reads
 * or writes that same field with no checks or copying. A null, an empty list or any int therefore
 * passes through unchanged. toString joins all seven fields, so unset fields print as "null".
 */
package com.brivetor.stv.live.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 广告
 */
public class AdvertBean implements Serializable {

    /**
     * 闪屏广告
     */
    public static final String POSITION_DISPLAY_SPLASH = "Splash";


    public String title;
    public String description;
    /**
     * Any string is stored; nothing here compares it with POSITION_DISPLAY_SPLASH or checks it in
     * any other way.
     */
    public String displayPosition;
    /**
     * Defaults to 0 when never set, since it is a primitive int.
     */
    public int type;
    public String link;
    public List<String> imageList;
    public List<String> videoList;

    public String getDescription() {
        return description;
    }

    public String getDisplayPosition() {
        return displayPosition;
    }


    /**
     * Returns the stored list itself, not a copy, so a caller that adds or removes entries changes
     * this bean; it is null unless assigned.
     */
    public List<String> getImageList() {
        return imageList;
    }

    public String getLink() {
        return link;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public List<String> getVideoList() {
        return videoList;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDisplayPosition(String displayPosition) {
        this.displayPosition = displayPosition;
    }


    public void setImageList(List<String> imageList) {
        this.imageList = imageList;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setVideoList(List<String> videoList) {
        this.videoList = videoList;
    }

    @Override
    public String toString() {
        return "AdvertBean{" +
                "title='" + title + '\'' +
                ", description='" + description + '\'' +
                ", displayPosition='" + displayPosition + '\'' +
                ", type=" + type +
                ", link='" + link + '\'' +
                ", imageList=" + imageList +
                ", videoList=" + videoList +
                '}';
    }
}
