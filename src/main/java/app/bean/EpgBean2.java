/*
 * Extends the id-and-name bean with guide entry data: a rating, start and end times, and a
 * description. Both setParaneRate and setParentalRate write the single paraneRate field. getTitle
 * returns the description, so title and description can never differ.
 */
package app.bean;

public class EpgBean2 extends BaseBean2 {
    public int paraneRate;
    public long startTime;
    public long endTime;
    public String description;

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setParaneRate(int paraneRate) {
        this.paraneRate = paraneRate;
    }

    public int getParentalRate() {
        return paraneRate;
    }

    public void setParentalRate(int parentalRate) {
        this.paraneRate = parentalRate;
    }

    public String getDescription() {
        return description;
    }

    /**
     * The entries copied by LivePlayer carry only the description, so it is also the title.
     */
    public String getTitle() {
        return description;
    }

    public long getEndTime() {
        return endTime;
    }

    public long getStartTime() {
        return startTime;
    }

    @Override
    public String toString() {
        // Labels the text EPGBean and reads the inherited id and name through their getters.
        return "EPGBean [dbId=" + getDbId() + ", name=" + getName() + ", paraneRate=" + paraneRate + ", startTime=" + startTime + ", endTime="
                + endTime + ", description=" + description + "]";
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
