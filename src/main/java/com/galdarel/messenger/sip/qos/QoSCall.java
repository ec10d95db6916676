package com.galdarel.messenger.sip.qos;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;

/**
 * The no-arg constructor fills every object and string with a non-null value. It also leaves
 * mosRx, mosTx, clockRate and duration at 0.
 */
public class QoSCall implements Parcelable {
    public QoSCall() {
        codec = "";
        rx = new RtpStreamStats();
        tx = new RtpStreamStats();
        rtt = new RttStreamStats();
        jbuf = new JbufStreamStats();
        poorQuality = "";
    }

    public static final Creator<QoSCall> CREATOR = new Creator<QoSCall>() {
        @Override
        public QoSCall createFromParcel(Parcel parcel) {
            return new QoSCall(parcel);
        }

        @Override
        public QoSCall[] newArray(int size) {
            return new QoSCall[size];
        }
    };
    /**
     * What codec is used
     */
    public String codec;

    /**
     * The clock rate
     */
    @SerializedName("clock_rate")
    public long clockRate;

    /**
     * Call duration
     */
    public long duration;

    /**
     * traffic rx stats
     */
    public RtpStreamStats rx;

    /**
     * traffic tx stats
     */
    public RtpStreamStats tx;

    /**
     * Round trip time stats
     */
    public RttStreamStats rtt;

    /**
     * jitter buffer stats
     */
    public JbufStreamStats jbuf;

    /**
     * MOS rx
     */
    @SerializedName("mos_rx")
    public double mosRx;

    /**
     * MOS tx
     */
    @SerializedName("mos_tx")
    public double mosTx;

    /**
     * Quality
     */
    @SerializedName("poor_quality")
    public String poorQuality;

    /**
     * Fields are read in the exact order writeToParcel writes them, including mosTx before mosRx.
     * Swapping either pair switches the two values silently. Each nested stats object is restored
     * with its own class loader. A nested object that was written as null comes back null.
     */
    public QoSCall(Parcel parcel) {
        codec = parcel.readString();
        clockRate = parcel.readLong();
        duration = parcel.readLong();
        rx = parcel.readParcelable(RtpStreamStats.class.getClassLoader());
        tx = parcel.readParcelable(RtpStreamStats.class.getClassLoader());
        rtt = parcel.readParcelable(RttStreamStats.class.getClassLoader());
        jbuf = parcel.readParcelable(JbufStreamStats.class.getClassLoader());
        mosTx = parcel.readDouble();
        mosRx = parcel.readDouble();
        poorQuality = parcel.readString();
    }

    /**
     * poorQuality is left null and both MOS values stay 0. Gson leaves null fields out by default,
     * so poor_quality is then missing from toString output.
     */
    public QoSCall(String codec, long clockRate, long duration, RtpStreamStats rx, RtpStreamStats tx, RttStreamStats rtt, JbufStreamStats jbuf) {
        this.codec = codec;
        this.clockRate = clockRate;
        this.duration = duration;
        this.rx = rx;
        this.tx = tx;
        this.rtt = rtt;
        this.jbuf = jbuf;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Returns poor quality indicator
     *
     * @return poor quality
     */
    public String getPoorQuality() {
        return poorQuality;
    }

    /**
     * Set clock rate
     *
     * @param clockRate clock rate
     */
    public void setClockRate(long clockRate) {
        this.clockRate = clockRate;
    }

    /**
     * Set codec
     *
     * @param codec codec used
     */
    public void setCodec(String codec) {
        this.codec = codec;
    }

    /**
     * Set call duration
     *
     * @param duration call duration
     */
    public void setDuration(long duration) {
        this.duration = duration;
    }

    /**
     * Set jitter buffer stats
     *
     * @param jbuf jbuf
     */
    public void setJbuf(JbufStreamStats jbuf) {
        this.jbuf = jbuf;
    }

    /**
     * Set MOS rx
     *
     * @param mosRx mos rx
     */
    public void setMosRx(double mosRx) {
        this.mosRx = mosRx;
    }

    /**
     * Set MOS tx
     *
     * @param mosTx mos tx
     */
    public void setMosTx(double mosTx) {
        this.mosTx = mosTx;
    }

    public void setPoorQuality(String poorQuality) {
        this.poorQuality = poorQuality;
    }

    /**
     * Set rtt
     *
     * @param rtt rtt
     */
    public void setRtt(RttStreamStats rtt) {
        this.rtt = rtt;
    }

    /**
     * Set traffic rx stats
     *
     * @param rx rx stats
     */
    public void setRx(RtpStreamStats rx) {
        this.rx = rx;
    }

    /**
     * Set traffic tx stats
     *
     * @param tx tx stats
     */
    public void setTx(RtpStreamStats tx) {
        this.tx = tx;
    }

    @NonNull
    @Override
    public String toString() {
        // Nested rx, tx, rtt and jbuf are written as nested JSON objects under their own keys.
        Gson gson = new GsonBuilder().setPrettyPrinting().create();
        return gson.toJson(this, QoSCall.class);
    }

    /**
     * mosTx is written before mosRx. The parcel constructor reads them in that same order, so both
     * sides must change together.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(codec);
        parcel.writeLong(clockRate);
        parcel.writeLong(duration);
        parcel.writeParcelable(rx, flags);
        parcel.writeParcelable(tx, flags);
        parcel.writeParcelable(rtt, flags);
        parcel.writeParcelable(jbuf, flags);
        parcel.writeDouble(mosTx);
        parcel.writeDouble(mosRx);
        parcel.writeString(poorQuality);
    }

}
