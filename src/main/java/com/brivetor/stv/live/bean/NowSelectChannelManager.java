/*
 * Keeps the currently selected channel's number and title in one process-wide instance that any
 * caller reaches through getInstance.
 */
package com.brivetor.stv.live.bean;

public class NowSelectChannelManager {

    /**
     * Created when the class loads; the field is public and not final, so assigning it changes
     * what getInstance returns.
     */
    public static NowSelectChannelManager instance = new NowSelectChannelManager();
    public String title;
    public String number;

    public static NowSelectChannelManager getInstance() {
        return instance;
    }

    public String getTitle() {
        return title;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    /**
     * Takes the number first and the title second, the reverse of the order in the method's name.
     */
    public void setPlayTitleNumber(String number, String title) {
        this.number = number;
        this.title = title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        return "NowSelectChannelManager{" +
                "number='" + number + '\'' +
                ", title='" + title + '\'' +
                '}';
    }
}
