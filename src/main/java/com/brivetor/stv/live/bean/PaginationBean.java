/*
 * Carries paging parameters for a request: page number and page size as strings, a token, and an
 * account id.
 */
package com.brivetor.stv.live.bean;

public class PaginationBean {
    /**
     * pageNum and pageSize are Strings, so a number must be turned into text before setPageNum or
     * setPageSize.
     */
    public String pageNum;
    public String pageSize;
    public String token;
    /**
     * An int, so it stays 0 until setAccountId runs.
     */
    public int accountId;

    public int getAccountId() {
        return accountId;
    }

    public String getPageNum() {
        return pageNum;
    }

    public String getPageSize() {
        return pageSize;
    }

    public String getToken() {
        return token;
    }

    public void setAccountId(int accountId) {
        this.accountId = accountId;
    }

    public void setPageNum(String pageNum) {
        this.pageNum = pageNum;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
