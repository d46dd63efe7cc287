package com.brivetor.stv.live.bean;

import java.io.Serializable;

/**
 * One column of the column list. id and columnType are strings ("2" marks the adult column), and
 * url is the column's channel path, such as "/client/channel/46".
 */
public class CategoryListBean implements Serializable {
    public static final long serialVersionUID = 1L;
    public String columnType;
    public String id;
    public String name;
    public String detail;
    public String url;

    public String getColumnType() {
        return columnType;
    }

    public void setColumnType(String columnType) {
        this.columnType = columnType;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return "CategoryListBean{columnType='" + columnType + "', id='" + id
                + "', name='" + name + "', detail='" + detail + "', url='" + url + "'}";
    }
}
