/*
 * Decodes the image at `filePath` into a `Bitmap` on `Dispatchers.IO` through `UriBitmapLoader`,
 * which wraps `ViewUtils.loadBitmapFromUri` with the activity. It then passes the bitmap to
 * `onBitmapReady`.
 */
package app.scan.crop

import android.graphics.Bitmap
import android.net.Uri
import app.util.ViewUtils
import com.galdarel.messenger.ui.scanDocument.crop.DocumentCropActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

class LoadCropPointsTask(
    private val filePath: String,
    private val onBitmapReady: (Bitmap) -> Unit,
    private val activity: DocumentCropActivity
) {
    /** Load ảnh trên thread IO */
    suspend fun run() {
        val uri = Uri.fromFile(File(filePath))
        val bitmap = withContext(Dispatchers.IO) {
            UriBitmapLoader(uri, activity).load()
        }

        // Runs after `withContext` returns, so the callback is on the caller's dispatcher, not IO.
        onBitmapReady(bitmap)
    }

    /** Lớp con để load bitmap từ Uri */
    class UriBitmapLoader(
        private val uri: Uri,
        private val activity: DocumentCropActivity
    ) {
        fun load(): Bitmap {
            return ViewUtils.loadBitmapFromUri(uri, activity)
        }
    }
}
