package com.brivetor.stv.live.bean;

import java.io.Serializable;

/**
 * One tag of a channel (ChannelListBean.tagList); only the tag id is carried.
 */
public class TagListBean implements Serializable {
    public static final long serialVersionUID = 1L;
    public String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return "TagListBean{" +
                "id='" + id + '\'' +
                '}';
    }
}
