/*
 * Parcelable programme-guide entry that adds rating, start and end times, and a description to
 * BaseBean's id and name. The parcel order is dbId, name, rate, startTime, endTime, description,
 * which differs from the declaration order. writeToParcel and readFromParcel must keep that order
 * identical. The Parcel constructor runs BaseBean's no-arg constructor first and then this class's
 * readFromParcel.
 */
package com.zenroza.dvb.client.bean;

import android.os.Parcel;
import android.os.Parcelable;

/***
 * EPG实体类
 *
 */
public class EPGBean extends BaseBean implements Parcelable{
    public String description;
    public long endTime;
    public int rate;
    public long startTime;

    public EPGBean() {
    }

    public EPGBean(Parcel in) {
        readFromParcel(in);
    }

    /**
     * Reads the base fields through setters rather than super.readFromParcel, which gives the same
     * first two entries as BaseBean's layout.
     */
    @Override
    public void readFromParcel(Parcel in) {
        setDbId(in.readInt());
        setName(in.readString());
        rate = in.readInt();
        // startTime and endTime travel as longs, so reading either as an int would misalign every
        // field after it.
        startTime = in.readLong();
        endTime = in.readLong();
        description = in.readString();
    }

    public String getDescription() {
        return description;
    }

    public long getEndTime() {
        return endTime;
    }

    public int getRate() {
        return rate;
    }

    public long getStartTime() {
        return startTime;
    }

    @Override
    public String toString() {
        return "EPGBean [dbId=" + getDbId() + ", name=" + getName()
                + ", paraneRate=" + rate + ", startTime="
                + startTime + ", endTime=" + endTime
                + ", description=" + description + "]";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Mirrors readFromParcel entry for entry, and the base fields go through the getters.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
         dest.writeInt(getDbId());
         dest.writeString(getName());
         dest.writeInt(rate);
         dest.writeLong(startTime);
         dest.writeLong(endTime);
         dest.writeString(description);
    }

    public static final Creator<EPGBean> CREATOR = new Creator<EPGBean>() {
        @Override
        public EPGBean createFromParcel(Parcel source) {
            return new EPGBean(source);
        }

        @Override
        public EPGBean[] newArray(int size) {
            return new EPGBean[size];
        }
    };



}
