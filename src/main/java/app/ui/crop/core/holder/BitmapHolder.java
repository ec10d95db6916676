package app.ui.crop.core.holder;

import android.graphics.Bitmap;

/**
 * Static holder for a single bitmap.
 */

public final class BitmapHolder {

	/**
	 * One process-wide slot: each assignment replaces the bitmap seen by every reader.
	 */
	public static Bitmap bitmap;

}
