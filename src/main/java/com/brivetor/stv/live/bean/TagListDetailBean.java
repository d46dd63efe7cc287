/*
 * Plain serializable holder of one tag's id and name. Both fields are public and can be set
 * directly or through the setters, and toString prints both for logging.
 */
package com.brivetor.stv.live.bean;

import java.io.Serializable;

/**
 * One filter tag of a tag type (TagTypesListBean.taglist), shown by name and matched by id.
 */
public class TagListDetailBean implements Serializable {
    public static final long serialVersionUID = 1L;
    public String id;
    public String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Null fields print as the text null; for example, id 5 with no name gives
     * TagListDetailBean{id='5', name='null'}.
     */
    @Override
    public String toString() {
        return "TagListDetailBean{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                '}';
    }
}
