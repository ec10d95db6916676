package com.galdarel.messenger.ui.profile.qrcodescanner.resultscan.dto;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A device waiting to be signed in by a scanned QR code, as the scan screen found it and the
 * result screen shows and confirms it. type 0 is a meeting device, 1 a workspace device.
 * issuedAt is in seconds, createAt in milliseconds and expireIn in seconds.
 */
public class DataActiveQRCode implements Parcelable {

    public String verificationUrl;
    public String deviceCode;
    public String userCode;
    public String deviceName;
    public String ipAddress;
    public long issuedAt;
    public int type;
    public long createAt;
    public long expireIn;

    public DataActiveQRCode() {
    }

    protected DataActiveQRCode(Parcel in) {
        verificationUrl = in.readString();
        deviceCode = in.readString();
        userCode = in.readString();
        deviceName = in.readString();
        ipAddress = in.readString();
        issuedAt = in.readLong();
        type = in.readInt();
        createAt = in.readLong();
        expireIn = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(verificationUrl);
        dest.writeString(deviceCode);
        dest.writeString(userCode);
        dest.writeString(deviceName);
        dest.writeString(ipAddress);
        dest.writeLong(issuedAt);
        dest.writeInt(type);
        dest.writeLong(createAt);
        dest.writeLong(expireIn);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DataActiveQRCode> CREATOR = new Creator<DataActiveQRCode>() {
        @Override
        public DataActiveQRCode createFromParcel(Parcel in) {
            return new DataActiveQRCode(in);
        }

        @Override
        public DataActiveQRCode[] newArray(int size) {
            return new DataActiveQRCode[size];
        }
    };
}
