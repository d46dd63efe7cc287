/*
 * Describes one program, adding service type, HD level and the scrambled, hideDbId and scanning
 * flags to the id and name kept in BaseBean2. As a Parcelable it can be passed between Android
 * components. CREATOR builds new instances through the Parcel constructor, which fills them by
 * calling readFromParcel.
 */
package com.brivetor.stv.live.dvbbean;

import android.os.Parcel;
import android.os.Parcelable;

import app.bean.BaseBean2;

/**
 * 节目
 */
public class ProgramBean extends BaseBean2 implements Parcelable {
    public int serviceType;
    public int hdLevel;
    public boolean scrambled = false;
    public boolean hideDbId = false;
    /**
     * This flag is not written to the parcel, so a copy rebuilt from a Parcel has scanning false.
     */
    public boolean scanning = false;

    public ProgramBean() {
    }

    @Override
    public int getDbId() {
        return super.getDbId();
    }

    public void setServiceType(int serviceType) {
        this.serviceType = serviceType;
    }

    public int getServiceType() {
        return serviceType;
    }

    public void setHdLevel(int hdLevel) {
        this.hdLevel = hdLevel;
    }

    public void setScrambled(boolean scrambled) {
        this.scrambled = scrambled;
    }

    /**
     * Marks a program reported while a scan is running.
     */
    public void setScanning(boolean scanning) {
        this.scanning = scanning;
    }

    @Override
    public String toString() {
        // With hideDbId true the id part is left out, for example "ProgramBean [name=A,
        // serviceType=1, hdLevel=0, scrambled=false]".
        return "ProgramBean ["
                + (hideDbId ? "" : "dbId=" + getDbId() + ", ")
                + "name=" + getName() + ", serviceType=" + serviceType + ", hdLevel=" + hdLevel + ", "
                + "scrambled=" + scrambled + "]";
    }

    /** Parcelable start **/

    public static final Parcelable.Creator<ProgramBean> CREATOR = new Parcelable.Creator<ProgramBean>() {
        @Override
        public ProgramBean[] newArray(int size) {
            return new ProgramBean[size];
        }

        @Override
        public ProgramBean createFromParcel(Parcel source) {
            return new ProgramBean(source);
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in readFromParcel exactly: dbId, name,
        // serviceType, hdLevel, scrambled, hideDbId.
        dest.writeInt(getDbId());
        dest.writeString(getName());
        dest.writeInt(serviceType);
        dest.writeInt(hdLevel);
        // Booleans travel as ints, 1 or 0, and are read back as true for any non-zero value.
        dest.writeInt(scrambled ? 1 : 0);
        dest.writeInt(hideDbId ? 1 : 0);
    }

    public ProgramBean(Parcel source) {
        readFromParcel(source);
    }

    public void readFromParcel(Parcel source) {
        setDbId(source.readInt());
        setName(source.readString());
        serviceType = source.readInt();
        hdLevel = source.readInt();
        scrambled = source.readInt() != 0;
        hideDbId = source.readInt() != 0;
    }
    /** Parcelable end **/
}
