/*
 * Holds one sticker's title, file name, optional full path, keywords and byte size, and flattens
 * them into an Android Parcel so stickers can travel inside a StickerPack or a Bundle.
 */
package com.android.library.ui.sticker;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class Sticker implements Parcelable {

    public Sticker(String title, String fileName) {
        this.title = title;
        this.fileName = fileName;
    }

    public Sticker(String filePath, String title, String fileName) {
        this.filePath = filePath;
        this.title = title;
        this.fileName = fileName;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; changing one side without the
     * other misreads every later field.
     */
    public Sticker(Parcel in) {
        title = in.readString();
        fileName = in.readString();
        keywords = in.createStringArrayList();
        size = in.readLong();
        filePath = in.readString();
    }

    public static final Creator<Sticker> CREATOR = new Creator<Sticker>() {
        @Override
        public Sticker createFromParcel(Parcel in) {
            return new Sticker(in);
        }

        @Override
        public Sticker[] newArray(int size) {
            return new Sticker[size];
        }
    };

    /**
     * Null when built with the two-argument constructor; the fragment sets it to the cached path
     * for recent stickers.
     */
    public String filePath;
    public String title;
    public String fileName;
    public List<String> keywords;
    public long size;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(fileName);
        dest.writeStringList(keywords);
        dest.writeLong(size);
        dest.writeString(filePath);
    }
}
