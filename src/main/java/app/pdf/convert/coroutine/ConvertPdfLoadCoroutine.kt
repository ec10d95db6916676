/*
 * Rotates the scanned bitmap by 90 degrees on the IO dispatcher, stores it in activity.bitmap,
 * then calls processPages once the rotation has finished and control is back on the caller's
 * context.
 */
package app.pdf.convert.coroutine

import android.graphics.Bitmap
import android.graphics.Matrix
import com.galdarel.messenger.ui.customview.pdfcreator.ui.convertpdf.ConvertPdfActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ConvertPdfLoadCoroutine(private val activity: ConvertPdfActivity) {
    suspend operator fun invoke() {
        withContext(Dispatchers.IO) { RotateBitmapCoroutine(activity).invoke() }
        // Runs only after the withContext block returns, so it sees the rotated bitmap.
        activity.processPages()
    }

    class RotateBitmapCoroutine(private val activity: ConvertPdfActivity) {
        operator fun invoke() {
            // Refresh happens before the bitmap is read, and only when needsRefresh is set.
            if (activity.needsRefresh) activity.refresh()
            val matrix = Matrix()
            matrix.postRotate(90f)
            // A null scan leaves activity.bitmap null; otherwise a new filtered, rotated copy
            // replaces it.
            activity.bitmap = activity.getScannedBitmap()?.let {
                Bitmap.createBitmap(it, 0, 0, it.width, it.height, matrix, true)
            }
        }
    }
}
