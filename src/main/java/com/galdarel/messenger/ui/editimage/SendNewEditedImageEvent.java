package com.galdarel.messenger.ui.editimage;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Result of the image editor (and of the media picker) handed back to the chat: the picture to
 * send, its caption, whether it goes out in high quality, and the conversation it is for (-1 when
 * the picker does not know it).
 */
public final class SendNewEditedImageEvent implements Parcelable {
    public final long conversationId;
    public final String path;
    public final String caption;
    public final boolean isHighQuality;

    public SendNewEditedImageEvent(long conversationId, String path, String caption, boolean isHighQuality) {
        this.conversationId = conversationId;
        this.path = path;
        this.caption = caption;
        this.isHighQuality = isHighQuality;
    }

    protected SendNewEditedImageEvent(Parcel in) {
        this.conversationId = in.readLong();
        this.path = in.readString();
        this.caption = in.readString();
        this.isHighQuality = in.readInt() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(conversationId);
        dest.writeString(path);
        dest.writeString(caption);
        dest.writeInt(isHighQuality ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SendNewEditedImageEvent> CREATOR = new Creator<SendNewEditedImageEvent>() {
        @Override
        public SendNewEditedImageEvent createFromParcel(Parcel in) {
            return new SendNewEditedImageEvent(in);
        }

        @Override
        public SendNewEditedImageEvent[] newArray(int size) {
            return new SendNewEditedImageEvent[size];
        }
    };
}
