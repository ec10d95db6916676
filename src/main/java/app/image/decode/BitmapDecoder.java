package app.image.decode;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.annotation.NonNull;

/**
 * Interface to decode Bitmap from Uri.
 */
public interface BitmapDecoder
{
	/**
	 * Decodes the bitmap found at the given uri.
	 * @return decoded bitmap
	 */
	@NonNull
	Bitmap loadBitmap(Context context, @NonNull Uri uri) throws Exception;
}
