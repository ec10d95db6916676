package com.android.library.ui.gallery.src.data;

import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.Locale;
import java.util.Objects;

import gallery.media.query.CursorMapper;

/**
 * One picture or video of the device's media store (or a file picked by path). Two items are
 * equal when they point at the same path.
 */
public class Media implements Parcelable, CursorMapper<Media> {

    /** Columns read from the media store, in this order. */
    public static final String[] PROJECTION = {
            MediaStore.Files.FileColumns._ID,
            MediaStore.Files.FileColumns.DATA,
            MediaStore.Files.FileColumns.MIME_TYPE,
            MediaStore.Files.FileColumns.SIZE,
            MediaStore.Files.FileColumns.DATE_MODIFIED,
            "duration",
            MediaStore.Files.FileColumns.MEDIA_TYPE
    };

    public long id = -1L;
    public String path;
    public String mimeType = "";
    public long size;
    /** Seconds since the epoch. */
    public long lastModified;
    /** Milliseconds; 0 for pictures. */
    public long duration;
    /** Shown as selected in a picker. */
    public boolean checked;

    public Media() {
    }

    public Media(String path, long id) {
        this.path = path;
        this.id = id;
        File file = new File(path);
        this.size = file.length();
        this.lastModified = file.lastModified() / 1000L;
        this.mimeType = mimeOf(path);
    }

    public Media(File file) {
        this(file.getAbsolutePath(), -1L);
    }

    public Media(Cursor cursor) {
        this.id = cursor.getLong(0);
        this.path = cursor.getString(1);
        String type = cursor.getString(2);
        this.mimeType = type != null ? type : mimeOf(path);
        this.size = cursor.getLong(3);
        this.lastModified = cursor.getLong(4);
        int durationIndex = cursor.getColumnIndex("duration");
        this.duration = durationIndex >= 0 && !cursor.isNull(durationIndex) ? cursor.getLong(durationIndex) : 0L;
    }

    public Media(Parcel in) {
        id = in.readLong();
        path = in.readString();
        mimeType = in.readString();
        size = in.readLong();
        lastModified = in.readLong();
        duration = in.readLong();
        checked = in.readByte() != 0;
    }

    private static String mimeOf(String path) {
        if (path == null) {
            return "";
        }
        String extension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(new File(path)).toString());
        String type = extension == null ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase(Locale.ROOT));
        return type == null ? "" : type;
    }

    @Override
    public Media map(Cursor cursor) {
        return new Media(cursor);
    }

    public String getData() {
        return path;
    }

    public File getFile() {
        return path == null ? null : new File(path);
    }

    public File toFile() {
        return getFile();
    }

    public String getMimeType() {
        return mimeType;
    }

    /** A content URI for media-store items, else the file's URI. */
    public Uri getUri() {
        if (id >= 0) {
            Uri base = isVideo() ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            return ContentUris.withAppendedId(base, id);
        }
        return path == null ? Uri.EMPTY : Uri.fromFile(new File(path));
    }

    /** The content URI as text. */
    public String getContentUri() {
        return getUri().toString();
    }

    /** A key unique to the item (its path). */
    public String getKey() {
        return path == null ? "" : path;
    }

    /** The playing time as m:ss ("" for pictures). */
    public String getDuration() {
        if (duration <= 0) {
            return "";
        }
        long seconds = duration / 1000L;
        return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }

    public boolean isImage() {
        return mimeType != null && mimeType.startsWith("image") && !isGif();
    }

    public boolean isGif() {
        return (mimeType != null && mimeType.endsWith("gif")) || (path != null && path.toLowerCase(Locale.ROOT).endsWith(".gif"));
    }

    public boolean isVideo() {
        return mimeType != null && mimeType.startsWith("video");
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Media)) return false;
        return Objects.equals(path, ((Media) o).path);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(path);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(path);
        dest.writeString(mimeType);
        dest.writeLong(size);
        dest.writeLong(lastModified);
        dest.writeLong(duration);
        dest.writeByte((byte) (checked ? 1 : 0));
    }

    public static final Creator<Media> CREATOR = new Creator<Media>() {
        @Override
        public Media createFromParcel(Parcel in) {
            return new Media(in);
        }

        @Override
        public Media[] newArray(int size) {
            return new Media[size];
        }
    };
}
