package com.brivetor.stv.live.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Description : TagTypesListBean
 * Usage : 用于分组信息数据
 */
public class TagTypesListBean implements Serializable {
    public static final long serialVersionUID = 1L;
    /**
     * The lower-case taglist is the name that getTaglist and setTaglist follow. It is null until
     * set.
     */
    public ArrayList<TagListDetailBean> taglist;
    public String id;
    public String name;

    /**
     * @return the id
     */
    public String getId() {
        return id;
    }

    /**
     * @return the name
     */
    public String getName() {
        return name;
    }

    /**
     * @return the tagList
     */
    public ArrayList<TagListDetailBean> getTaglist() {
        return taglist;
    }

    /**
     * @param id the id to set
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * @param name the name to set
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * @param tagList the tagList to set
     */
    public void setTaglist(ArrayList<TagListDetailBean> tagList) {
        this.taglist = tagList;
    }

    @Override
    public String toString() {
        // taglist elements print through TagListDetailBean.toString, and serializing the bean
        // needs that class to be Serializable too.
        return "TagTypesListBean{" +
                "taglist=" + taglist +
                ", id='" + id + '\'' +
                ", name='" + name + '\'' +
                '}';
    }
}
