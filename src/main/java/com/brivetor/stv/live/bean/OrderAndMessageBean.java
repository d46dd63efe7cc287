/*
 * Holds one page of an order list: result code, page number and size, total count, a message, and
 * the OrderBean entries.
 */
package com.brivetor.stv.live.bean;

import java.util.List;

public class OrderAndMessageBean {
    public int result;
    public int pageNum;
    public int pageSize;
    /**
     * Kept apart from pageSize, so total can exceed the number of entries on this page; for
     * example, total 25 with pageSize 10 would span three pages.
     */
    public int total;
    public String message;
    public List<OrderBean> orderInfoExtList;

    /**
     * Named getData but reads orderInfoExtList; setData writes the same field, so both names refer
     * to one list, which is null until set.
     */
    public List<OrderBean> getData() {
        return orderInfoExtList;
    }

    public String getMessage() {
        return message;
    }

    public int getPageNum() {
        return pageNum;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getResult() {
        return result;
    }

    public int getTotal() {
        return total;
    }

    public void setData(List<OrderBean> orderInfoExtList) {
        this.orderInfoExtList = orderInfoExtList;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
