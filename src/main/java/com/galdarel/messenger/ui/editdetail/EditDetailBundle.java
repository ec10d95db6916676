package com.galdarel.messenger.ui.editdetail;

import android.os.Parcel;
import android.os.Parcelable;

import com.galdarel.messenger.ui.editimage.DrawingConfig;
import com.galdarel.messenger.ui.editimage.TextConfig;

import app.ui.editdetail.EditMode;

/**
 * What the detail editor (draw, shape or text) opens: the picture as it now stands, the mode and
 * the settings chosen the last time.
 */
public final class EditDetailBundle implements Parcelable {
    public final String pathImage;
    public final EditMode type;
    public final DrawingConfig drawingConfig;
    public final TextConfig textConfig;

    public EditDetailBundle(String pathImage, EditMode type, DrawingConfig drawingConfig, TextConfig textConfig) {
        this.pathImage = pathImage;
        this.type = type;
        this.drawingConfig = drawingConfig;
        this.textConfig = textConfig;
    }

    protected EditDetailBundle(Parcel in) {
        this.pathImage = in.readString();
        this.type = EditMode.values()[in.readInt()];
        this.drawingConfig = in.readParcelable(DrawingConfig.class.getClassLoader());
        this.textConfig = in.readParcelable(TextConfig.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(pathImage);
        dest.writeInt(type.ordinal());
        dest.writeParcelable(drawingConfig, flags);
        dest.writeParcelable(textConfig, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<EditDetailBundle> CREATOR = new Creator<EditDetailBundle>() {
        @Override
        public EditDetailBundle createFromParcel(Parcel in) {
            return new EditDetailBundle(in);
        }

        @Override
        public EditDetailBundle[] newArray(int size) {
            return new EditDetailBundle[size];
        }
    };
}
