package com.galdarel.messenger.ui.editimage;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What the image editor opens: the picture's path, the kind of edit (1: a picture about to be
 * sent in a chat, with footer and download button; 2: a picture edited from the media screens)
 * and the conversation it belongs to (-1 when none).
 */
public class EditImageBundle implements Parcelable {
    public final String path;
    public final int type;
    public final long conversationId;

    public EditImageBundle(String path, int type, long conversationId) {
        this.path = path;
        this.type = type;
        this.conversationId = conversationId;
    }

    protected EditImageBundle(Parcel in) {
        this.path = in.readString();
        this.type = in.readInt();
        this.conversationId = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeInt(type);
        dest.writeLong(conversationId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<EditImageBundle> CREATOR = new Creator<EditImageBundle>() {
        @Override
        public EditImageBundle createFromParcel(Parcel in) {
            return new EditImageBundle(in);
        }

        @Override
        public EditImageBundle[] newArray(int size) {
            return new EditImageBundle[size];
        }
    };
}
