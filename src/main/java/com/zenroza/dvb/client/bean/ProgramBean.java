/*
 * Parcelable programme entry that adds service type, HD level and scrambled and scanning states to
 * BaseBean's id and name. While scanning is true, getDbId throws, so toString and writeToParcel
 * read the id through super.getDbId() and keep working during a scan. The parcel order is dbId,
 * name, serviceType, hdLevel, scrambled, scanning, with the booleans stored as ints. MessageBean
 * embeds this layout in its type-2006 messages.
 */
package com.zenroza.dvb.client.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 节目表数据实体类
 *
 */
public class ProgramBean extends BaseBean implements Parcelable{
    public int serviceType;
    public int hdLevel;
    public boolean scrambled;
    public boolean scanning;

    public ProgramBean() {
    }

    public ProgramBean(Parcel in) {
        readFromParcel(in);
    }

    /**
     * Callers must check scanning or be ready for UnsupportedOperationException, because the id is
     * refused while a scan is in progress.
     */
    @Override
    public int getDbId() {
        if (scanning) {
            throw new UnsupportedOperationException("can not getDbId when scaning");
        }
        return super.getDbId();
    }

    public int getServiceType() {
        return serviceType;
    }

    @Override
    public String toString() {
        // While scanning, the dbId part is left out of the text.
        return "ProgramBean [" + (scanning ? "" : "dbId=" + super.getDbId() + ", ")
                + "name=" + getName() + ", serviceType=" + serviceType
                + ", hdLevel=" + hdLevel + ", scrambled=" + scrambled + "]";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(super.getDbId());
        dest.writeString(getName());
        dest.writeInt(serviceType);
        dest.writeInt(hdLevel);
        // Booleans are written as 1 or 0, and readFromParcel treats any nonzero int as true.
        dest.writeInt(scrambled ? 1 : 0);
        dest.writeInt(scanning ? 1 : 0);
    }

    @Override
    public void readFromParcel(Parcel in) {
        setDbId(in.readInt());
        setName(in.readString());
        serviceType = in.readInt();
        hdLevel = in.readInt();
        scrambled = in.readInt() != 0;
        scanning = in.readInt() != 0;
    }

    public static final Creator<ProgramBean> CREATOR = new Creator<ProgramBean>() {
        @Override
        public ProgramBean createFromParcel(Parcel source) {
            return new ProgramBean(source);
        }

        @Override
        public ProgramBean[] newArray(int size) {
            return new ProgramBean[size];
        }
    };
}
