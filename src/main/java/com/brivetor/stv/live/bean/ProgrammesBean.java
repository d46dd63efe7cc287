package com.brivetor.stv.live.bean;

import java.io.Serializable;

/**
 * One programme of an EPG day. start and end are epoch milliseconds kept as text, so parse them
 * before comparing.
 */
public class ProgrammesBean implements Serializable {
    public static final long serialVersionUID = 1L;
    public String title;
    public String start;
    public String end;
    public String description;
    public String category;

    public String getCategory() {
        return category;
    }

    public String getDescription() {
        return description;
    }

    public String getEnd() {
        return end;
    }

    public String getStart() {
        return start;
    }

    public String getTitle() {
        return title;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setEnd(String end) {
        this.end = end;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        return "ProgrammesBean{" +
                "title='" + title + '\'' +
                ", start='" + start + '\'' +
                ", end='" + end + '\'' +
                ", description='" + description + '\'' +
                ", category='" + category + '\'' +
                '}';
    }
}
