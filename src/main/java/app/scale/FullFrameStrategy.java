package app.scale;

import android.graphics.Rect;

import app.base.core.util.PixelSize;

/**
 * Stretches the preview over the whole draw area and scores sizes by how closely they match it.
 */
public class FullFrameStrategy extends ScaleStrategy {

    /**
     * Maps a ratio and its inverse to the same value of at least 1, so 0.5 and 2 both give 2. Zero
     * gives infinity.
     */
    public static float reciprocalIfBelowOne(final float scale) {
        return scale < 1.0f ? 1.0f / scale : scale;
    }

    @Override
    public float computeScale(final PixelSize previewSize, final PixelSize destinationSize) {
        // Non-positive sizes get the lowest score.
        if (previewSize.width <= 0 || previewSize.height <= 0) {
            return 0;
        }
        final float xScale = reciprocalIfBelowOne(previewSize.width * 1.0f / destinationSize.width);
        final float yScale = reciprocalIfBelowOne(previewSize.height * 1.0f / destinationSize.height);
        // This is 1 only for an exact size match. 640x480 against 1280x960 gives 1/2/2 = 0.25.
        final float combinedScale = 1.0f / xScale / yScale;

        // This compares the two aspect ratios, so absolute size does not matter here. 16:9 against
        // 4:3 gives about 1.333.
        final float fillScreenScale =
                reciprocalIfBelowOne(
                        previewSize.width
                                * 1.0f
                                / previewSize.height
                                / (destinationSize.width * 1.0f / destinationSize.height));

        // Cube the aspect ratio mismatch so it weighs more than the size mismatch.
        return combinedScale * (1f / fillScreenScale / fillScreenScale / fillScreenScale);
    }

    @Override
    public Rect computeCropRect(PixelSize previewSize, PixelSize destinationSize) {
        // Fills the whole destination, stretching the preview whatever its aspect ratio.
        return new Rect(0, 0, destinationSize.width, destinationSize.height);
    }
}
