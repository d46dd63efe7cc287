/*
 * Parcelable base holding a database id and a name. It writes dbId and then name, and
 * readFromParcel reads them in that order. EPGBean and ProgramBean override both methods and
 * handle these two fields themselves instead of calling the base versions, so they must keep this
 * order by hand.
 */
package com.zenroza.dvb.client.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 基类，用于多继承
 *
 */
public class BaseBean implements  Parcelable{
    public int dbId;
    public String name;


    public BaseBean() {
    }


    /**
     * readFromParcel can be overridden. A subclass that passed a Parcel up to this constructor
     * would have its own override run before its field initialisers.
     */
    public BaseBean(Parcel in) {
        readFromParcel(in);
    }

    public int getDbId() {
        return dbId;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return "BaseBean [dbId=" + dbId + ", name=" + name + "]";
    }

    public void setDbId(int dbId) {
        this.dbId = dbId;
    }

    public void setName(String name) {
        this.name = name;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(dbId);
        dest.writeString(name);
    }

    public void readFromParcel(Parcel in) {
        dbId = in.readInt();
        name = in.readString();
    }

    public static final Creator<BaseBean> CREATOR = new Creator<BaseBean>() {
        @Override
        public BaseBean createFromParcel(Parcel source) {
            return new BaseBean(source);
        }

        @Override
        public BaseBean[] newArray(int size) {
            return new BaseBean[size];
        }
    };
}
