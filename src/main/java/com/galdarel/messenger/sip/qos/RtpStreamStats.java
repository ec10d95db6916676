package com.galdarel.messenger.sip.qos;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;

public class RtpStreamStats implements Parcelable {
    /**
     * jitter stays null and every count stays 0. Gson then leaves jitter out of JSON.
     */
    public RtpStreamStats() {

    }

    @SerializedName("loss_percent")
    public double lossPercent;

    public static final Creator<RtpStreamStats> CREATOR = new Creator<RtpStreamStats>() {
        @Override
        public RtpStreamStats createFromParcel(Parcel parcel) {
            return new RtpStreamStats(parcel);
        }

        @Override
        public RtpStreamStats[] newArray(int size) {
            return new RtpStreamStats[size];
        }
    };
    /**
     * Total number of packet
     */
    public int pkt;

    /**
     * Total number of bytes
     */
    public int bytes;

    /**
     * Total number of discarded packets / duplicated packets
     */
    public int discard;

    /**
     * Total number of packet losses
     */
    public int loss;

    /**
     * Total number of out of packet order arrivals
     */
    public int reorder;

    /**
     * Total number of duplicates for old packets
     */
    public int dup;

    /**
     * Jitter statistics
     */
    public Jitter jitter;

    /**
     * lossPercent is worked out only here, as loss / pkt × 100. For example, loss 3 and pkt 200
     * gives 1.5. If pkt is 0 or negative it stays 0.0, which avoids dividing by zero. Changing pkt
     * or loss later does not recompute it.
     */
    public RtpStreamStats(int pkt, int bytes, int discard, int loss, int reorder, int dup, Jitter jitter) {
        this.pkt = pkt;
        this.bytes = bytes;
        this.discard = discard;
        this.loss = loss;
        this.reorder = reorder;
        this.dup = dup;
        this.jitter = jitter;

        if (pkt > 0) {
            this.lossPercent = ((double) loss / pkt) * 100;
        }
    }

    /**
     * lossPercent is read back as stored rather than recomputed, so a round trip keeps the value
     * exactly. The read order must match writeToParcel.
     */
    private RtpStreamStats(Parcel parcel) {
        pkt = parcel.readInt();
        bytes = parcel.readInt();
        discard = parcel.readInt();
        loss = parcel.readInt();
        reorder = parcel.readInt();
        dup = parcel.readInt();
        lossPercent = parcel.readDouble();
        jitter = parcel.readParcelable(Jitter.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Returns total number of bytes in packets
     *
     * @return pack bytes
     */
    public int getBytes() {
        return bytes;
    }

    /**
     * Returns total number of discarded packets / duplicated packets
     *
     * @return duplicated packets
     */
    public int getDiscard() {
        return discard;
    }

    /**
     * Returns total number of duplicates for old packets
     *
     * @return old packet dup
     */
    public int getDup() {
        return dup;
    }

    /**
     * Returns jitter statistics
     *
     * @return jitter
     */
    public Jitter getJitter() {
        return jitter;
    }

    /**
     * Returns total number of packet losses
     *
     * @return lost packet
     */
    public int getLoss() {
        return loss;
    }

    /**
     * Returns lossPercent
     *
     * @return lossPercent
     */
    public double getLossPercent() {
        return lossPercent;
    }

    /**
     * Returns total number of packet
     *
     * @return total number of packet
     */
    public int getPkts() {
        return pkt;
    }

    /**
     * Returns total number of out of packet order arrivals
     *
     * @return packet order
     */
    public int getReorder() {
        return reorder;
    }

    @NonNull
    @Override
    public String toString() {
        Gson gson = new GsonBuilder().setPrettyPrinting().create();
        return gson.toJson(this, RtpStreamStats.class);
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(pkt);
        parcel.writeInt(bytes);
        parcel.writeInt(discard);
        parcel.writeInt(loss);
        parcel.writeInt(reorder);
        parcel.writeInt(dup);
        parcel.writeDouble(lossPercent);
        parcel.writeParcelable(jitter, 0);
    }
}
