package com.android.library.ui.gallery.src.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A folder (bucket) of the device's media, or, with {@link #ALL_MEDIA_ID}, all of them.
 */
public class Album implements Parcelable {

    /** Id of the album holding the pictures and videos of every folder. */
    public static final long ALL_MEDIA_ID = 8000L;

    public long id = ALL_MEDIA_ID;
    public String name = "";
    public int count;
    /** The newest item, shown as the album's picture. */
    public Media cover = new Media();
    public Media thumbnail;
    public AlbumSettings settings = AlbumSettings.createDefault();

    public Album() {
    }

    protected Album(Parcel in) {
        id = in.readLong();
        name = in.readString();
        count = in.readInt();
        cover = in.readParcelable(Media.class.getClassLoader());
        thumbnail = in.readParcelable(Media.class.getClassLoader());
        settings = in.readParcelable(AlbumSettings.class.getClassLoader());
    }

    /** The album of all media, under the given name. */
    public static Album create(String name) {
        Album album = new Album();
        album.name = name;
        return album;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeInt(count);
        dest.writeParcelable(cover, flags);
        dest.writeParcelable(thumbnail, flags);
        dest.writeParcelable(settings, flags);
    }

    public static final Creator<Album> CREATOR = new Creator<Album>() {
        @Override
        public Album createFromParcel(Parcel in) {
            return new Album(in);
        }

        @Override
        public Album[] newArray(int size) {
            return new Album[size];
        }
    };
}
