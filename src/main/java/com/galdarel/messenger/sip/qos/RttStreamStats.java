/*
 * Holds round-trip-time statistics as five ints (n, max, min, last and mean). They pass between
 * Android components as a Parcelable and print as pretty JSON keyed by the field names. The fields
 * match Jitter's, but here min follows max and mean comes last, both in the constructor and in the
 * parcel layout.
 */
package com.galdarel.messenger.sip.qos;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class RttStreamStats implements Parcelable {
    public int n;

    public int max;

    public int min;

    public int last;

    public int mean;

    public RttStreamStats() {

    }

    /**
     * Arguments go n, max, min, last, mean. Passing them in Jitter's order would store values in
     * the wrong fields without any error.
     */
    public RttStreamStats(int n, int max, int min, int last, int mean) {
        this.n = n;
        this.max = max;
        this.min = min;
        this.last = last;
        this.mean = mean;
    }

    public static final Creator<RttStreamStats> CREATOR = new Creator<RttStreamStats>() {
        @Override
        public RttStreamStats createFromParcel(Parcel parcel) {
            return new RttStreamStats(parcel);
        }

        @Override
        public RttStreamStats[] newArray(int size) {
            return new RttStreamStats[size];
        }
    };

    /**
     * Must read in the order writeToParcel writes. Because all five fields are ints, a mismatch
     * shifts values silently.
     */
    private RttStreamStats(Parcel parcel) {
        n = parcel.readInt();
        max = parcel.readInt();
        min = parcel.readInt();
        last = parcel.readInt();
        mean = parcel.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getLast() {
        return last;
    }

    public int getMax() {
        return max;
    }

    public int getMean() {
        return mean;
    }

    public int getMin() {
        return min;
    }

    public int getN() {
        return n;
    }

    @NonNull
    @Override
    public String toString() {
        Gson gson = new GsonBuilder().setPrettyPrinting().create();
        return gson.toJson(this, RttStreamStats.class);
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The layout is n, max, min, last, mean, taking 20 bytes in all since each int uses four.
        parcel.writeInt(n);
        parcel.writeInt(max);
        parcel.writeInt(min);
        parcel.writeInt(last);
        parcel.writeInt(mean);
    }
}
