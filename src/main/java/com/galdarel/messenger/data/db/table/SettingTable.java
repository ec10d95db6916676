/*
 * Holds one setting as an id and a string value and passes both through Android parcels.
 * writeToParcel writes id then value, and the Parcel constructor reads them back in that order.
 */
package com.galdarel.messenger.data.db.table;

import android.os.Parcel;
import android.os.Parcelable;

import app.data.db.contract.CursorReader;

public class SettingTable extends CursorReader implements Parcelable {

    public long id;
    public String value;

    /**
     * Sets only value; id keeps its default of 0.
     */
    public SettingTable(String value) {
        this.value = value;
    }

    public SettingTable(Parcel in) {
        id = in.readLong();
        value = in.readString();
    }

    public static final Creator<SettingTable> CREATOR = new Creator<>() {
        @Override
        public SettingTable createFromParcel(Parcel in) {
            return new SettingTable(in);
        }

        @Override
        public SettingTable[] newArray(int size) {
            return new SettingTable[size];
        }
    };

    public SettingTable() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(value);
    }
}
