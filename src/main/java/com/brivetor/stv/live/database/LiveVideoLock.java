/*
 * Data holder for one LIVE_VIDEO_LOCK row, which LiveVideoLockDao fills and reads through the
 * two-argument constructor, the setters and the getters.
 */
package com.brivetor.stv.live.database;

/**
 * Child-lock row: Void is the id of a locked channel or column. id is assigned by the database.
 */
public class LiveVideoLock {

    public Long id;
    /**
     * The capitalised field name is used as it stands; its accessors, which the DAO calls, are
     * getVoid and setVoid.
     */
    public String Void;

    public LiveVideoLock() {
    }

    public LiveVideoLock(Long id, String Void) {
        this.id = id;
        this.Void = Void;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getVoid() {
        return Void;
    }

    public void setVoid(String Void) {
        this.Void = Void;
    }

    @Override
    public String toString() {
        return "LiveVideoLock{" +
                "id=" + id +
                ", Void='" + Void + '\'' +
                '}';
    }
}
