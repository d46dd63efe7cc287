/*
 * Plain data holder for one row of the LIVE_VIDEO_HISTORY table, which LiveVideoHistoryDao reads
 * and writes. Every column is a public field with a matching getter and setter. The DAO fills an
 * instance either through the fourteen-argument constructor or by calling each setter on an
 * existing instance, and when binding it reads values back only through the getters. Every
 * reference may be null except number, which is a primitive int and so defaults to 0.
 */
package com.brivetor.stv.live.database;

/**
 * Play history row. id is the channel id as a number (set from voId), so one channel has one
 * row. filter holds the tag ids and httpurl, filmid, codec, server and mediaType hold one value per
 * link, each followed by '#'. number is the channel's position in its list.
 */
public class LiveVideoHistory {

    /**
     * Boxed Long so an unsaved row can have no key: a null id leaves the DAO's first bind slot
     * empty, SQLite picks the key, and the DAO then writes it back here.
     */
    public Long id;
    public String voId;
    public String name;
    public String img;
    public String filter;
    public String description;
    public String playType;
    public String categoryId;
    public String httpurl;
    public String filmid;
    public String codec;
    public String server;
    public String mediaType;
    /**
     * Primitive int, so it is never null; it maps to the table's only NOT NULL column and is
     * always bound, as 0 when never set.
     */
    public int number;

    /**
     * Leaves every reference null and number 0; callers fill the instance through the setters.
     */
    public LiveVideoHistory() {
    }

    /**
     * Argument order matches the table's column order, because LiveVideoHistoryDao.readEntity
     * passes cursor columns offset+0 through offset+13 to it by position; reordering the
     * parameters would silently swap values on load.
     */
    public LiveVideoHistory(Long id, String voId, String name, String img, String filter, String description, String playType, String categoryId, String httpurl, String filmid, String codec, String server, String mediaType, int number) {
        this.id = id;
        this.voId = voId;
        this.name = name;
        this.img = img;
        this.filter = filter;
        this.description = description;
        this.playType = playType;
        this.categoryId = categoryId;
        this.httpurl = httpurl;
        this.filmid = filmid;
        this.codec = codec;
        this.server = server;
        this.mediaType = mediaType;
        this.number = number;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getVoId() {
        return voId;
    }

    public void setVoId(String voId) {
        this.voId = voId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getFilter() {
        return filter;
    }

    public void setFilter(String filter) {
        this.filter = filter;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPlayType() {
        return playType;
    }

    public void setPlayType(String playType) {
        this.playType = playType;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getHttpurl() {
        return httpurl;
    }

    public void setHttpurl(String httpurl) {
        this.httpurl = httpurl;
    }

    public String getFilmid() {
        return filmid;
    }

    public void setFilmid(String filmid) {
        this.filmid = filmid;
    }

    public String getCodec() {
        return codec;
    }

    public void setCodec(String codec) {
        this.codec = codec;
    }

    public String getServer() {
        return server;
    }

    public void setServer(String server) {
        this.server = server;
    }

    public String getMediaType() {
        return mediaType;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    @Override
    public String toString() {
        // Lists every field, printing a null one as the word null; id and number appear unquoted
        // because they are numbers.
        return "LiveVideoHistory{" +
                "id=" + id +
                ", voId='" + voId + '\'' +
                ", name='" + name + '\'' +
                ", img='" + img + '\'' +
                ", filter='" + filter + '\'' +
                ", description='" + description + '\'' +
                ", playType='" + playType + '\'' +
                ", categoryId='" + categoryId + '\'' +
                ", httpurl='" + httpurl + '\'' +
                ", filmid='" + filmid + '\'' +
                ", codec='" + codec + '\'' +
                ", server='" + server + '\'' +
                ", mediaType='" + mediaType + '\'' +
                ", number=" + number +
                '}';
    }
}
