/*
 * Statistics for a finished call, serialized to JSON by Gson and also Parcelable so the object can
 * be handed between Android components. Gson writes every field, while the Parcel path carries
 * only eleven of them in a fixed order that the Parcel constructor and writeToParcel share.
 * toString pretty-prints the Gson form.
 */
package com.galdarel.messenger.network.restful.model.request.statistic;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.galdarel.messenger.network.restful.model.request.BaseRequest;

public class StatisticCallFinished extends BaseRequest implements Parcelable {
    /**
     * Rebuilds instances through the Parcel constructor; Android finds this field by name, so it
     * must stay public, static and called CREATOR.
     */
    public static final Creator<StatisticCallFinished> CREATOR = new Creator<StatisticCallFinished>() {
        @Override
        public StatisticCallFinished createFromParcel(Parcel in) {
            return new StatisticCallFinished(in);
        }

        @Override
        public StatisticCallFinished[] newArray(int size) {
            return new StatisticCallFinished[size];
        }
    };

    @SerializedName("role")
    public int role;
    @SerializedName("call_type")
    public int callType;
    @SerializedName("from")
    public String from;
    @SerializedName("to")
    public String to;
    @SerializedName("total_duration")
    public int totalDuration;
    @SerializedName("connect_duration")
    public int connectDuration;
    @SerializedName("call_key")
    public String callKey;
    @SerializedName("status")
    public int status;
    @SerializedName("duration")
    public int duration;
    @SerializedName("platform")
    public int platform;
    @SerializedName("version")
    public String version;
    /**
     * With no SerializedName here, Gson uses the field names device and qos as keys; neither
     * object is written to a Parcel.
     */
    public JsonObject device;
    public JsonObject qos;
    @SerializedName("extra_param")
    public String extraParam;
    @SerializedName("show_rating_app_valid")
    public boolean showRatingAppValid;

    /**
     * Needed because declaring the Parcel constructor removes the implicit no-argument constructor
     * Java would otherwise supply.
     */
    public StatisticCallFinished() {
    }

    /**
     * Reads in exactly the order writeToParcel writes, and reordering either side shifts every
     * later value. totalDuration, connectDuration, device and qos are not read, so a parceled copy
     * has 0 and null there.
     */
    public StatisticCallFinished(Parcel in) {
        status = in.readInt();
        callType = in.readInt();
        duration = in.readInt();
        role = in.readInt();
        callKey = in.readString();
        version = in.readString();
        from = in.readString();
        to = in.readString();
        platform = in.readInt();
        extraParam = in.readString();
        // The boolean travels as a byte, 1 for true and 0 for false, and any nonzero byte reads
        // back as true.
        showRatingAppValid = in.readByte() != 0;
    }

    /**
     * Zero because no file descriptors are written into the Parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must mirror the Parcel constructor field for field.
        dest.writeInt(status);
        dest.writeInt(callType);
        dest.writeInt(duration);
        dest.writeInt(role);
        dest.writeString(callKey);
        dest.writeString(version);
        dest.writeString(from);
        dest.writeString(to);
        dest.writeInt(platform);
        dest.writeString(extraParam);
        dest.writeByte((byte) (showRatingAppValid ? 1 : 0));
    }

    @NonNull
    @Override
    public String toString() {
        // Builds a new pretty-printing Gson on each call and returns the full JSON form, in which
        // Gson's default settings leave out null fields.
        Gson gson = new GsonBuilder().setPrettyPrinting().create();
        return gson.toJson(this, StatisticCallFinished.class);
    }
}
