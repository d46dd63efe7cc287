/*
 * Plain serializable holder of a channel's id, name and icon plus one nested EpgBean for the
 * programme on air, with public fields and accessors that add no checks. id is a boxed Integer and
 * may be null, while the primitive start and end of EpgBean default to 0 when unset.
 */
package com.yoostar.myapplication;

import java.io.Serializable;

/**
 * Channel now playing, sent to the companion phone app as JSON (ISuperTakeBinder
 * .sendAppPlayChannel), with the programme on air. EpgBean start and end are epoch milliseconds.
 */
public class ChannelBean implements Serializable {
    public static final long serialVersionUID = 1L;
    public Integer id;
    public String name;
    public String icon;
    /**
     * currentEpg may be null when no programme was set, so readers must check it before using
     * title, start or end.
     */
    public EpgBean currentEpg;

    public EpgBean getCurrentEpg() {
        return currentEpg;
    }

    public String getIcon() {
        return icon;
    }

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setCurrentEpg(EpgBean currentEpg) {
        this.currentEpg = currentEpg;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public static class EpgBean implements Serializable {
        public static final long serialVersionUID = 1L;
        public String title;
        /**
         * start and end are not checked against each other, so an end before start is stored as
         * is.
         */
        public long start;
        public long end;

        public long getEnd() {
            return end;
        }

        public long getStart() {
            return start;
        }

        public String getTitle() {
            return title;
        }

        public void setEnd(long end) {
            this.end = end;
        }

        public void setStart(long start) {
            this.start = start;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
