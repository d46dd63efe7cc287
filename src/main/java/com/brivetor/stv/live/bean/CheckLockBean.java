/*
 * Parse model for whether a program is locked (是否上锁节目解析模型). It holds three booleans: followed
 * channel, locked, and play directly on the channel. All three are false until set, and each has a
 * bean-style getter and setter.
 */
package com.brivetor.stv.live.bean;

/**
 * 是否上锁节目解析模型
 */
public class CheckLockBean {
    public boolean isFav;//是否是关注频道
    public boolean isLock;//是否上锁
    public boolean isFavView;//是否直接播放在频道

    public boolean isFav() {
        return isFav;
    }

    public boolean isFavView() {
        return isFavView;
    }

    public boolean isLock() {
        return isLock;
    }

    /**
     * Sets isFav; the bean property name is "fav", derived from the isFav() getter.
     */
    public void setFav(boolean favorite) {
        isFav = favorite;
    }

    public void setFavView(boolean favView) {
        isFavView = favView;
    }

    public void setLock(boolean lock) {
        isLock = lock;
    }

    @Override
    public String toString() {
        return "CheckLockBean{" +
                "isFav=" + isFav +
                ", isLock=" + isLock +
                ", isFavView=" + isFavView +
                '}';
    }
}
