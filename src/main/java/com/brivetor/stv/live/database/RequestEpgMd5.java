/*
 * Plain entity that holds only the nullable Long key of one REQUEST_EPG_MD5 row; RequestEpgMd5Dao
 * builds it from a cursor and writes the new row id back through setId after an insert.
 */
package com.brivetor.stv.live.database;

/**
 * Row of the REQUEST_EPG_MD5 table. The table is created, dropped and registered with the session;
 * no value of it is read or written, so it holds only its key.
 */
public class RequestEpgMd5 {

    public Long id;

    public RequestEpgMd5() {
    }

    public RequestEpgMd5(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return "RequestEpgMd5{" +
                "id=" + id +
                '}';
    }
}
