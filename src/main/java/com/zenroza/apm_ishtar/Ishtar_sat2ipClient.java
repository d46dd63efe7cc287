/*
 * Carries a BitBuffer across a Parcel. writeToParcel sends the bits char array and then the
 * position int, and readFromParcel restores them in the same order. Reading fills the params.bits
 * array that already exists instead of allocating a new one.
 */
package com.zenroza.apm_ishtar;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import dvb.tabledata.BitBuffer;

public class Ishtar_sat2ipClient implements Parcelable {

    public BitBuffer params = new BitBuffer();
    public Ishtar_sat2ipClient(Parcel in) {
        this();
        readFromParcel(in);
    }
    /**
     * readCharArray copies into the existing array, so params.bits must have the same length as
     * the array that was written.
     */
    public void readFromParcel(Parcel in) {
        Log.d("jdoe", "sat2ip.url = " + params.bits.length);
        in.readCharArray(params.bits);
        params.position = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeCharArray(params.bits);
        dest.writeInt(params.position);
    }

    public static final Creator<Ishtar_sat2ipClient> CREATOR = new Creator<Ishtar_sat2ipClient>() {
        @Override
        public Ishtar_sat2ipClient createFromParcel(Parcel source) {
            return new Ishtar_sat2ipClient(source);
        }

        @Override
        public Ishtar_sat2ipClient[] newArray(int size) {
            return new Ishtar_sat2ipClient[size];
        }
    };

    public Ishtar_sat2ipClient() {
    }
}
