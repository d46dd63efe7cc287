/*
 * Plain entity that LiveVideoDao maps onto table LIVE_VIDEO. The DAO reads rows into it through
 * the full constructor and writes it back through the getters, taking the fields in declaration
 * order. That field order, the DAO's Properties ordinals and the table's column order must stay
 * the same, so adding a field means changing all three. Fields left null are stored as SQL NULL
 * and come back as null.
 */
package com.brivetor.stv.live.database;

/**
 * Channel row of table LIVE_VIDEO, in the shape of LiveVideoFav. id is assigned by the database. filter holds the tag ids and httpurl,
 * filmid, codec, server and mediaType hold one value per link, each followed by '#'. category is the
 * column the channel was added from.
 */
public class LiveVideo {

    /**
     * Null on a new object. After an insert, LiveVideoDao.updateKeyAfterInsert sets it to the
     * SQLite row id, and from then on hasKey returns true.
     */
    public Long id;
    public String voId;
    public String name;
    public String img;
    public String filter;
    public String description;
    public String playType;
    public String proType;
    public String category;
    /**
     * Example: a channel with two links stores httpurl "a#b#" and filmid "1#2#". The n-th
     * '#'-terminated value of httpurl, filmid, codec, server and mediaType all describe the n-th
     * link, so the five fields must keep the same count of values.
     */
    public String httpurl;
    public String filmid;
    public String codec;
    public String server;
    public String mediaType;

    /**
     * Used to build a new channel before it is inserted. readEntity(cursor, entity, offset) can
     * also fill such an object through the setters.
     */
    public LiveVideo() {
    }

    /**
     * LiveVideoDao.readEntity calls this with a row's values in column order 0 to 13, so the
     * parameter order must match the table layout.
     */
    public LiveVideo(Long id, String voId, String name, String img, String filter, String description, String playType, String proType, String category, String httpurl, String filmid, String codec, String server, String mediaType) {
        this.id = id;
        this.voId = voId;
        this.name = name;
        this.img = img;
        this.filter = filter;
        this.description = description;
        this.playType = playType;
        this.proType = proType;
        this.category = category;
        this.httpurl = httpurl;
        this.filmid = filmid;
        this.codec = codec;
        this.server = server;
        this.mediaType = mediaType;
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

    public String getProType() {
        return proType;
    }

    public void setProType(String proType) {
        this.proType = proType;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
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
}
