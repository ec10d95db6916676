package com.galdarel.messenger.ui.editimage;

import android.os.Parcel;
import android.os.Parcelable;

import app.ui.editdetail.Alignment;

/**
 * Text settings the image editor keeps between two openings of the detail editor: the chosen
 * colour (index into the palette), the text size, the alignment and whether the text has a
 * filled background. A null field means "not chosen yet".
 */
public final class TextConfig implements Parcelable {
    public final Integer colorIndex;
    public final Float textSize;
    public final Alignment align;
    public final Boolean isFilled;

    public TextConfig(Integer colorIndex, Float textSize, Alignment align, Boolean isFilled) {
        this.colorIndex = colorIndex;
        this.textSize = textSize;
        this.align = align;
        this.isFilled = isFilled;
    }

    /** Each set bit of mask (1, 2, 4, 8 for the four fields in order) leaves that field null. */
    public TextConfig(Integer colorIndex, Float textSize, Alignment align, Boolean isFilled, int mask) {
        this((mask & 1) != 0 ? null : colorIndex, (mask & 2) != 0 ? null : textSize,
                (mask & 4) != 0 ? null : align, (mask & 8) != 0 ? null : isFilled);
    }

    /** Each set bit of mask keeps that field of config instead of the argument. */
    public static TextConfig copy$default(TextConfig config, Integer colorIndex, Float textSize,
            Alignment align, Boolean isFilled, int mask) {
        return new TextConfig((mask & 1) != 0 ? config.colorIndex : colorIndex,
                (mask & 2) != 0 ? config.textSize : textSize,
                (mask & 4) != 0 ? config.align : align,
                (mask & 8) != 0 ? config.isFilled : isFilled);
    }

    protected TextConfig(Parcel in) {
        this.colorIndex = (Integer) in.readValue(Integer.class.getClassLoader());
        this.textSize = (Float) in.readValue(Float.class.getClassLoader());
        int align = in.readInt();
        this.align = align < 0 ? null : Alignment.values()[align];
        this.isFilled = (Boolean) in.readValue(Boolean.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(colorIndex);
        dest.writeValue(textSize);
        dest.writeInt(align == null ? -1 : align.ordinal());
        dest.writeValue(isFilled);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TextConfig> CREATOR = new Creator<TextConfig>() {
        @Override
        public TextConfig createFromParcel(Parcel in) {
            return new TextConfig(in);
        }

        @Override
        public TextConfig[] newArray(int size) {
            return new TextConfig[size];
        }
    };
}
