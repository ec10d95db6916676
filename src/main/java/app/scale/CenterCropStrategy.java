package app.scale;

import android.graphics.Rect;

import app.base.core.util.PixelSize;

/**
 * Scales the preview so that it covers the whole draw area and centers it, so equal parts fall
 * outside on opposite edges.
 */
public class CenterCropStrategy extends ScaleStrategy {
    @Override
    public float computeScale(PixelSize previewSize, PixelSize frameSize) {
        // Non-positive sizes get the lowest score.
        if (previewSize.width <= 0 || previewSize.height <= 0) {
            // A zero score ranks the size last and avoids dividing by a zero width.
            return 0;
        }
        // Scale the preview so that it covers the frame.
        PixelSize transformedPreview = previewSize.scaleToCover(frameSize);
        // Upscaling is penalized; downscaling keeps the plain ratio.
        float scaleRatio = transformedPreview.width * 1.0f / previewSize.width;
        // Upscaling by 2 scores (1/2)^1.1, about 0.467, below the plain 0.5 that a 0.5 downscale
        // keeps.
        float startingScale =
                scaleRatio > 1.0f ? (float) Math.pow(1.0f / scaleRatio, 1.1) : scaleRatio;
        // Ratio of the scaled preview area to the frame area.
        final float fillScreenScale =
                transformedPreview.width * 1.0f / frameSize.width * (transformedPreview.height * 1.0f / frameSize.height);
        // Weight by the inverse cube of the area ratio.
        return startingScale * (1f / fillScreenScale / fillScreenScale / fillScreenScale);
    }

    @Override
    public Rect computeCropRect(PixelSize previewSize, PixelSize destinationSize) {
        // Place the scaled preview centered on the destination; its overflow lies outside.
        int resultWidth = destinationSize.width;
        int resultHeight = destinationSize.height;
        PixelSize scaledPreview = previewSize.scaleToCover(destinationSize);
        new StringBuilder("Preview: ")
                .append(previewSize)
                .append("; Scaled: ")
                .append(scaledPreview)
                .append("; Want: ")
                .append(destinationSize)
                .toString();
        // dx is half the overflow, so equal parts fall outside on each side. Integer division
        // drops the odd pixel. For example, 1000 wide into 720 gives dx = 140, left = -140 and
        // right = 860.
        int dx = (scaledPreview.width - resultWidth) / 2;
        int dy = (scaledPreview.height - resultHeight) / 2;
        // Negative offsets place the rectangle's start outside the destination.
        int cropLeft = -dx;
        int cropRight = scaledPreview.width - dx;
        int cropTop = -dy;
        int cropBottom = scaledPreview.height - dy;
        Rect dst = new Rect(cropLeft, cropTop, cropRight, cropBottom);
        return dst;
    }
}
