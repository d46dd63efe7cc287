/*
 * Plain data holder for one subscribed programme entry, registered with DaoSession as the entity
 * of LiveVideoSubscribeDao. Fields are public and also exposed through getters and setters, so
 * code may read or write either way. Nothing is validated or derived here.
 */
package app.database;

public class LiveVideoSubscribe{

    /**
     * Boxed, so unlike the primitive priority and playState it starts as null rather than a
     * default value.
     */
    public Long id;
    public String week;
    public String name;
    public String time;
    public String columnId;
    public String channelId;
    public String keyid;
    public String startTime;
    public String endTime;
    public String description;
    public String oneId;
    /**
     * Primitive flag, false after the no-argument constructor; the time fields beside it are kept
     * as strings, so no parsing or range checks happen in this class.
     */
    public boolean playState;
    public String savaState;
    public String playUrl;
    public String tag;
    /**
     * Primitive int, 0 when never set; this class never compares or sorts by it.
     */
    public int priority;
    public String imageUrl;

    /**
     * Leaves every reference field null, priority 0 and playState false, for code that fills the
     * object through setters or fields.
     */
    public LiveVideoSubscribe() {
    }

    /**
     * Argument order differs from field order: tag comes right after name and before time, so
     * positional calls must follow this signature. For example, new LiveVideoSubscribe(1L, week,
     * name, tag, time, ...) stores the fourth argument in tag.
     */
    public LiveVideoSubscribe(Long id, String week, String name, String tag, String time, String columnId, String channelId, String keyid, String startTime, String endTime, String description, String oneId, boolean playState, String savaState, String playUrl, int priority, String imageUrl) {
        this.id = id;
        this.week = week;
        this.name = name;
        this.tag = tag;
        this.time = time;
        this.columnId = columnId;
        this.channelId = channelId;
        this.keyid = keyid;
        this.startTime = startTime;
        this.endTime = endTime;
        this.description = description;
        this.oneId = oneId;
        this.playState = playState;
        this.savaState = savaState;
        this.playUrl = playUrl;
        this.priority = priority;
        this.imageUrl = imageUrl;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getColumnId() {
        return columnId;
    }

    public String getDescription() {
        return description;
    }

    public String getEndTime() {
        return endTime;
    }

    public Long getId() {
        return id;
    }

    public void setColumnId(String columnId) {
        this.columnId = columnId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getKeyid() {
        return keyid;
    }

    public String getOneId() {
        return oneId;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public boolean isPlayState() {
        return playState;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public String getTag() {
        return tag;
    }

    public int getPriority() {
        return priority;
    }

    public String getSavaState() {
        return savaState;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getTime() {
        return time;
    }

    public String getWeek() {
        return week;
    }

    /**
     * Lists the fields from id to playUrl; tag, priority and imageUrl are left out, so two entries
     * that differ only there print the same.
     */
    @Override
    public String toString() {
        return "LiveVideoSubscribe{" +
                "id=" + id +
                ", week='" + week + '\'' +
                ", name='" + name + '\'' +
                ", time='" + time + '\'' +
                ", columnId='" + columnId + '\'' +
                ", channelId='" + channelId + '\'' +
                ", keyid='" + keyid + '\'' +
                ", startTime='" + startTime + '\'' +
                ", endTime='" + endTime + '\'' +
                ", description='" + description + '\'' +
                ", oneId='" + oneId + '\'' +
                ", playState=" + playState +
                ", savaState='" + savaState + '\'' +
                ", playUrl='" + playUrl + '\'' +
                '}';
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setKeyid(String keyid) {
        this.keyid = keyid;
    }

    public void setOneId(String oneId) {
        this.oneId = oneId;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setSavaState(String savaState) {
        this.savaState = savaState;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setWeek(String week) {
        this.week = week;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * Setters store values as given; every reference setter also accepts null.
     */
    public void setPlayState(boolean playState) {
        this.playState = playState;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

}
