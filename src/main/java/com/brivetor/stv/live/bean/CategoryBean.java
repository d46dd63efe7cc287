package com.brivetor.stv.live.bean;

import java.io.Serializable;
import java.util.List;

/**
 * All columns of the column query (ColumnBean.category). The list is kept in the disk cache with
 * the ColumnBean, so every element must be Serializable too.
 */
public class CategoryBean implements Serializable {
    public static final long serialVersionUID = 1L;
    public List<CategoryListBean> categoryList;

    public List<CategoryListBean> getCategoryListBean() {
        return categoryList;
    }

    public void setCategoryListBean(List<CategoryListBean> categoryList) {
        this.categoryList = categoryList;
    }

    @Override
    public String toString() {
        return "CategoryBean{" +
                "categoryList=" + categoryList +
                '}';
    }
}
