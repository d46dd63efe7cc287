package com.brivetor.stv.live.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Description : TagTypesBean
 * Usage : 用于分组信息数据
 */
public class TagTypesBean implements Serializable {
    public static final long serialVersionUID = 1L;
    public String result;
    /**
     * The field is tagtypes in lower case, matching getTagtypes and setTagtypes; the setter's
     * parameter name tagTypes does not change that.
     */
    public ArrayList<TagTypesListBean> tagtypes;
    public String contentVersion;

    /**
     * @return the contentVersion
     */
    public String getContentVersion() {
        return contentVersion;
    }

    /**
     * @return the result
     */
    public String getResult() {
        return result;
    }

    /**
     * @return the tagTypes
     */
    public ArrayList<TagTypesListBean> getTagtypes() {
        // Returns this same list, which is null until set.
        return tagtypes;
    }

    /**
     * @param contentVersion the contentVersion to set
     */
    public void setContentVersion(String contentVersion) {
        this.contentVersion = contentVersion;
    }

    /**
     * @param result the result to set
     */
    public void setResult(String result) {
        this.result = result;
    }

    /**
     * @param tagTypes the tagTypes to set
     */
    public void setTagtypes(ArrayList<TagTypesListBean> tagTypes) {
        this.tagtypes = tagTypes;
    }

    @Override
    public String toString() {
        // Entries print through TagTypesListBean.toString, which in turn prints its taglist.
        return "TagTypesBean{" +
                "result='" + result + '\'' +
                ", tagtypes=" + tagtypes +
                ", contentVersion='" + contentVersion + '\'' +
                '}';
    }
}
