package com.android.library.ui.gallery.src.data;

import android.os.Parcel;
import android.os.Parcelable;

import gallery.media.filter.MediaFilterType;
import gallery.media.sort.SortColumn;
import gallery.media.sort.SortOrder;

/**
 * How an album's media are listed: the sort column and order and which kinds are shown.
 */
public class AlbumSettings implements Parcelable {

    public SortColumn sortColumn = SortColumn.DATE;
    public SortOrder sortOrder = SortOrder.DESCENDING;
    public MediaFilterType filterType = MediaFilterType.ALL;

    public AlbumSettings() {
    }

    protected AlbumSettings(Parcel in) {
        sortColumn = SortColumn.values()[in.readInt()];
        sortOrder = SortOrder.values()[in.readInt()];
        filterType = MediaFilterType.values()[in.readInt()];
    }

    /** Newest first, every kind of media. */
    public static AlbumSettings createDefault() {
        return new AlbumSettings();
    }

    public static AlbumSettings getDefault() {
        return createDefault();
    }

    public SortColumn getSortColumn() {
        return sortColumn;
    }

    public SortOrder getSortOrder() {
        return sortOrder;
    }

    public SortColumn getSortingMode() {
        return sortColumn;
    }

    public SortOrder getSortingOrder() {
        return sortOrder;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(sortColumn.ordinal());
        dest.writeInt(sortOrder.ordinal());
        dest.writeInt(filterType.ordinal());
    }

    public static final Creator<AlbumSettings> CREATOR = new Creator<AlbumSettings>() {
        @Override
        public AlbumSettings createFromParcel(Parcel in) {
            return new AlbumSettings(in);
        }

        @Override
        public AlbumSettings[] newArray(int size) {
            return new AlbumSettings[size];
        }
    };
}
