/*
 * Parcelable holder for one audio track. writeToParcel and readFromParcel both use the order int
 * trackId, string language, int audioType. A new field has to go into the same position in both
 * methods or every later read shifts.
 */
package com.zenroza.dvb.client.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 音轨实体类
 *
 */
public class AudioBean implements Parcelable {
    public int trackId;
    public String language;
    public int audioType;

    public AudioBean() {
    }

    /**
     * CREATOR builds beans through this constructor, which fills the fields straight from the
     * parcel.
     */
    public AudioBean(Parcel in) {
        readFromParcel(in);
    }

    public void readFromParcel(Parcel in) {
        trackId = in.readInt();
        language = in.readString();
        audioType = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(trackId);
        dest.writeString(language);
        dest.writeInt(audioType);
    }

    public static final Creator<AudioBean> CREATOR = new Creator<AudioBean>() {
        @Override
        public AudioBean createFromParcel(Parcel source) {
            return new AudioBean(source);
        }

        @Override
        public AudioBean[] newArray(int size) {
            return new AudioBean[size];
        }
    };
}
