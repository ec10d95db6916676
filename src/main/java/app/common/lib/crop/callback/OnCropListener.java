package app.common.lib.crop.callback;

import android.net.Uri;

import androidx.annotation.NonNull;

/**
 * Hears the end of a crop: the file written (with the crop's offset in the source picture and its
 * size in pixels), or why it failed.
 */
public interface OnCropListener {
    void onCropped(@NonNull Uri outputUri, int offsetX, int offsetY, int imageWidth, int imageHeight);

    void onCropError(@NonNull Throwable e);
}
