/*
 * Holds jitter statistics as five ints (n, max, mean, min and last). They pass between Android
 * components as a Parcelable and print as pretty JSON. With no @SerializedName, the JSON keys are
 * the field names as they stand. writeToParcel and the private constructor share the order n, max,
 * mean, min, last and must stay in step.
 */
package com.galdarel.messenger.sip.qos;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class Jitter implements Parcelable {
    public int n;

    public int max;

    public int mean;

    public int min;

    public int last;

    public Jitter() {

    }

    /**
     * Argument order is n, max, mean, min, last, so mean comes before min here, unlike in
     * RttStreamStats.
     */
    public Jitter(int n, int max, int mean, int min, int last) {
        this.n = n;
        this.max = max;
        this.mean = mean;
        this.min = min;
        this.last = last;
    }

    public static final Creator<Jitter> CREATOR = new Creator<Jitter>() {
        @Override
        public Jitter createFromParcel(Parcel parcel) {
            return new Jitter(parcel);
        }

        @Override
        public Jitter[] newArray(int size) {
            return new Jitter[size];
        }
    };

    /**
     * Reads each value at the position writeToParcel wrote it. A mismatch would shift the values
     * between fields, since all five are ints.
     */
    private Jitter(Parcel parcel) {
        n = parcel.readInt();
        max = parcel.readInt();
        mean = parcel.readInt();
        min = parcel.readInt();
        last = parcel.readInt();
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
        // A new Gson is built on each call, and all five fields are printed.
        Gson gson = new GsonBuilder().setPrettyPrinting().create();
        return gson.toJson(this, Jitter.class);
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(n);
        parcel.writeInt(max);
        parcel.writeInt(mean);
        parcel.writeInt(min);
        parcel.writeInt(last);
    }
}
