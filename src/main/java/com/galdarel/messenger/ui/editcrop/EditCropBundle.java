package com.galdarel.messenger.ui.editcrop;

import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * What the crop editor opens: the picture as it now stands and, when it was cropped before, the
 * crop of the last time (crop rectangle in image pixels, crop window, rotation in degrees and
 * flips). A null field means "none yet".
 */
public final class EditCropBundle implements Parcelable {
    public final String path;
    public final Rect initialCropRect;
    public final RectF cropWindowRect;
    public final Integer rotation;
    public final Boolean isFlipHorizontally;
    public final Boolean isFlipVertically;

    public EditCropBundle(String path, Rect initialCropRect, RectF cropWindowRect, Integer rotation,
            Boolean isFlipHorizontally, Boolean isFlipVertically) {
        this.path = path;
        this.initialCropRect = initialCropRect;
        this.cropWindowRect = cropWindowRect;
        this.rotation = rotation;
        this.isFlipHorizontally = isFlipHorizontally;
        this.isFlipVertically = isFlipVertically;
    }

    /** Each set bit of mask (2, 4, 8, 16, 32 for the fields after path) leaves that field null. */
    public EditCropBundle(String path, Rect initialCropRect, RectF cropWindowRect, Integer rotation,
            Boolean isFlipHorizontally, Boolean isFlipVertically, int mask) {
        this(path, (mask & 2) != 0 ? null : initialCropRect, (mask & 4) != 0 ? null : cropWindowRect,
                (mask & 8) != 0 ? null : rotation, (mask & 16) != 0 ? null : isFlipHorizontally,
                (mask & 32) != 0 ? null : isFlipVertically);
    }

    protected EditCropBundle(Parcel in) {
        this.path = in.readString();
        this.initialCropRect = in.readParcelable(Rect.class.getClassLoader());
        this.cropWindowRect = in.readParcelable(RectF.class.getClassLoader());
        this.rotation = (Integer) in.readValue(Integer.class.getClassLoader());
        this.isFlipHorizontally = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.isFlipVertically = (Boolean) in.readValue(Boolean.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeParcelable(initialCropRect, flags);
        dest.writeParcelable(cropWindowRect, flags);
        dest.writeValue(rotation);
        dest.writeValue(isFlipHorizontally);
        dest.writeValue(isFlipVertically);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<EditCropBundle> CREATOR = new Creator<EditCropBundle>() {
        @Override
        public EditCropBundle createFromParcel(Parcel in) {
            return new EditCropBundle(in);
        }

        @Override
        public EditCropBundle[] newArray(int size) {
            return new EditCropBundle[size];
        }
    };
}
