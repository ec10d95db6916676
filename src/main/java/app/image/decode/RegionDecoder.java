package app.image.decode;

import android.graphics.Bitmap;
import android.graphics.Rect;

import androidx.annotation.NonNull;

/**
 * Interface to decode regions of a bitmap.
 */
public interface RegionDecoder
{
	/**
	 * Implementations must return a bitmap, never null, for the requested source rectangle.
	 */
	@NonNull
	Bitmap decodeRegion(@NonNull Rect sRect, int sampleSize);
	boolean isReady();
	void recycle();
}
