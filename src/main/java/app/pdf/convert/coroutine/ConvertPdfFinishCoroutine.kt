/*
 * Shows loading, then, if a scanned bitmap exists, passes it out through BitmapHolder, sets
 * RESULT_OK and closes the activity.
 */
package app.pdf.convert.coroutine

import android.app.Activity.RESULT_OK
import app.ui.crop.core.holder.BitmapHolder
import com.galdarel.messenger.ui.customview.pdfcreator.ui.convertpdf.ConvertPdfActivity

class ConvertPdfFinishCoroutine(private val activity: ConvertPdfActivity) {
    suspend operator fun invoke() {
        activity.showLoading()
        activity.bitmap = activity.getScannedBitmap()

        // On a null bitmap only the spinner is hidden and the activity stays open.
        if (activity.bitmap == null) activity.hideLoading()

        activity.bitmap?.let {
            BitmapHolder.bitmap = it

            activity.setResult(RESULT_OK)

            activity.finish()
        }
    }
}
