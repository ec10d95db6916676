package app.scale;

import android.graphics.Rect;

import app.base.core.util.PixelSize;

/** Strategy for scoring preview sizes and placing the preview in a draw area. */
public abstract class ScaleStrategy {
    /**
     * Scores a preview size for the draw area. Callers sort by it with higher scores preferred.
     */
    public abstract float computeScale(PixelSize previewSize, PixelSize drawAreaSize);

    /** Returns the rectangle the preview is drawn into, relative to the draw area. */
    public abstract Rect computeCropRect(PixelSize previewSize, PixelSize drawAreaSize);
}
