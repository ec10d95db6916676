/*
 * Carries one feedback item's upload state between Android components through a Parcel: id,
 * status, progress percent, attached media, worker and server identifiers, session key, new name
 * and hash. The Parcel constructor reads the fields in exactly the order writeToParcel writes
 * them, and CREATOR sends unparceling to that constructor.
 */
package com.galdarel.messenger.ui.botfeedback.dto;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.android.library.ui.gallery.src.data.Media;

public class BotFeedBackDto implements Parcelable {
    public long id;
    /**
     * Starts at 2 when built with the no-arg constructor; the Parcel constructor overwrites it
     * with the parceled value.
     */
    public int status = 2;
    public int percent = 0;
    public Media media;
    public String workerId = "";
    public String serverPath = "";
    public String sessionKey = "";
    public String newName = "";
    public String hash = "";

    public BotFeedBackDto() {
    }

    /**
     * Must match writeToParcel field for field, because a Parcel has no keys. Reordering either
     * side makes each later field read the wrong bytes.
     */
    public BotFeedBackDto(Parcel in) {
        id = in.readLong();
        status = in.readInt();
        percent = in.readInt();
        // writeParcelable accepts a null media, and this call then returns null. Media's class
        // loader is passed so that its CREATOR can be found.
        media = in.readParcelable(Media.class.getClassLoader());
        workerId = in.readString();
        serverPath = in.readString();
        sessionKey = in.readString();
        newName = in.readString();
        hash = in.readString();
    }

    public static final Creator<BotFeedBackDto> CREATOR = new Creator<BotFeedBackDto>() {
        @Override
        public BotFeedBackDto createFromParcel(Parcel in) {
            return new BotFeedBackDto(in);
        }

        @Override
        public BotFeedBackDto[] newArray(int size) {
            return new BotFeedBackDto[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeInt(status);
        dest.writeInt(percent);
        dest.writeParcelable(media, flags);
        dest.writeString(workerId);
        dest.writeString(serverPath);
        dest.writeString(sessionKey);
        dest.writeString(newName);
        dest.writeString(hash);
    }
}
