package com.galdarel.messenger.ui.editimage;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Drawing and shape settings the image editor keeps between two openings of the detail editor:
 * the chosen colour (index into the palette), the stroke size, the shape type (1 oval,
 * 2 rectangle, 3 line) and whether shapes are filled. A null field means "not chosen yet".
 */
public final class DrawingConfig implements Parcelable {
    public final Integer colorIndex;
    public final Float drawSize;
    public final Integer shapeType;
    public final Boolean isFilled;

    public DrawingConfig(Integer colorIndex, Float drawSize, Integer shapeType, Boolean isFilled) {
        this.colorIndex = colorIndex;
        this.drawSize = drawSize;
        this.shapeType = shapeType;
        this.isFilled = isFilled;
    }

    /** Each set bit of mask (1, 2, 4, 8 for the four fields in order) leaves that field null. */
    public DrawingConfig(Integer colorIndex, Float drawSize, Integer shapeType, Boolean isFilled, int mask) {
        this((mask & 1) != 0 ? null : colorIndex, (mask & 2) != 0 ? null : drawSize,
                (mask & 4) != 0 ? null : shapeType, (mask & 8) != 0 ? null : isFilled);
    }

    /** Each set bit of mask keeps that field of config instead of the argument. */
    public static DrawingConfig copy$default(DrawingConfig config, Integer colorIndex, Float drawSize,
            Integer shapeType, Boolean isFilled, int mask) {
        return new DrawingConfig((mask & 1) != 0 ? config.colorIndex : colorIndex,
                (mask & 2) != 0 ? config.drawSize : drawSize,
                (mask & 4) != 0 ? config.shapeType : shapeType,
                (mask & 8) != 0 ? config.isFilled : isFilled);
    }

    protected DrawingConfig(Parcel in) {
        this.colorIndex = (Integer) in.readValue(Integer.class.getClassLoader());
        this.drawSize = (Float) in.readValue(Float.class.getClassLoader());
        this.shapeType = (Integer) in.readValue(Integer.class.getClassLoader());
        this.isFilled = (Boolean) in.readValue(Boolean.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(colorIndex);
        dest.writeValue(drawSize);
        dest.writeValue(shapeType);
        dest.writeValue(isFilled);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DrawingConfig> CREATOR = new Creator<DrawingConfig>() {
        @Override
        public DrawingConfig createFromParcel(Parcel in) {
            return new DrawingConfig(in);
        }

        @Override
        public DrawingConfig[] newArray(int size) {
            return new DrawingConfig[size];
        }
    };
}
