/*
 * Groups stickers under an identifier, name and publisher and parcels them, with size kept as the
 * sum of the stickers' sizes when the list is set through setStickers.
 */
package com.android.library.ui.sticker;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class StickerPack implements Parcelable {

    public StickerPack() {
    }

    public StickerPack(String identifier, String name, String publisher) {
        this.identifier = identifier;
        this.name = name;
        this.publisher = publisher;
    }

    /**
     * Field order must mirror writeToParcel; the sticker list is rebuilt through Sticker.CREATOR.
     */
    public StickerPack(Parcel in) {
        identifier = in.readString();
        name = in.readString();
        publisher = in.readString();
        stickers = in.createTypedArrayList(Sticker.CREATOR);
        size = in.readLong();
    }

    public static final Creator<StickerPack> CREATOR = new Creator<StickerPack>() {
        @Override
        public StickerPack createFromParcel(Parcel in) {
            return new StickerPack(in);
        }

        @Override
        public StickerPack[] newArray(int size) {
            return new StickerPack[size];
        }
    };

    public String identifier;
    public String name;
    public String publisher;
    /**
     * Assigning this field directly leaves size unchanged; the fragment also clears and refills
     * this list in place.
     */
    public List<Sticker> stickers;
    public long size;

    /**
     * Replaces the list reference and recomputes size from zero, e.g. stickers of 100 and 250
     * bytes give 350; a null list throws NullPointerException in the loop.
     */
    public void setStickers(List<Sticker> stickers) {
        this.stickers = stickers;
        this.size = 0;
        for (Sticker s : stickers) {
            this.size += s.size;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(identifier);
        dest.writeString(name);
        dest.writeString(publisher);
        dest.writeTypedList(stickers);
        dest.writeLong(size);
    }

}
