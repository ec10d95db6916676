/*
 * Holds jitter-buffer delay figures (average, minimum, maximum and deviation) as ints. They can
 * pass between Android components in a Parcel and print as pretty JSON. Gson uses snake_case keys
 * such as "avg_delay" both when building an instance from JSON and when printing one.
 * writeToParcel and the private Parcel constructor must keep the same field order, since a Parcel
 * is read back by position.
 */
package com.galdarel.messenger.sip.qos;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;

public class JbufStreamStats implements Parcelable {

    /**
     * Leaves all four delays at zero. Gson can also use this constructor when it builds an
     * instance from JSON.
     */
    public JbufStreamStats() {

    }

    @SerializedName("avg_delay")
    public int avgDelay;

    @SerializedName("min_delay")
    public int minDelay;

    @SerializedName("max_delay")
    public int maxDelay;

    @SerializedName("dev_delay")
    public int devDelay;

    /**
     * Required by Parcelable: Android looks up this static CREATOR to rebuild single instances and
     * typed arrays from a Parcel.
     */
    public static final Creator<JbufStreamStats> CREATOR = new Creator<JbufStreamStats>() {
        @Override
        public JbufStreamStats createFromParcel(Parcel parcel) {
            return new JbufStreamStats(parcel);
        }

        /**
         * create array
         *
         * @param size count
         * @return JbufStreamStats array
         */
        @Override
        public JbufStreamStats[] newArray(int size) {
            return new JbufStreamStats[size];
        }
    };

    public JbufStreamStats(int avgDelay, int minDelay, int maxDelay, int devDelay) {
        this.avgDelay = avgDelay;
        this.minDelay = minDelay;
        this.maxDelay = maxDelay;
        this.devDelay = devDelay;
    }

    /**
     * Reads avg, min, max and dev in that order. All four are ints, so swapping two reads would
     * swap their values without any error.
     */
    private JbufStreamStats(Parcel parcel) {
        avgDelay = parcel.readInt();
        minDelay = parcel.readInt();
        maxDelay = parcel.readInt();
        devDelay = parcel.readInt();
    }

    /**
     * Zero, since the object holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Returns average delay.
     *
     * @return avg delay
     */
    public int getAvgDelay() {
        return avgDelay;
    }

    /**
     * Returns delay deviation.
     *
     * @return delay deviation
     */
    public int getDevDelay() {
        return devDelay;
    }

    /**
     * Returns maximum delay.
     *
     * @return max delay
     */
    public int getMaxDelay() {
        return maxDelay;
    }

    /**
     * Returns minimum delay.
     *
     * @return min delay
     */
    public int getMinDelay() {
        return minDelay;
    }

    @NonNull
    @Override
    public String toString() {
        // A new Gson is built on each call, and every field is printed under its key. For example,
        // an avgDelay of 20 prints as "avg_delay": 20.
        Gson gson = new GsonBuilder().setPrettyPrinting().create();
        return gson.toJson(this, JbufStreamStats.class);
    }

    /**
     * @param parcel write parcel
     * @param flags  flag
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // This write order must match the read order in the Parcel constructor.
        parcel.writeInt(avgDelay);
        parcel.writeInt(minDelay);
        parcel.writeInt(maxDelay);
        parcel.writeInt(devDelay);
    }
}
