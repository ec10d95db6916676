/*
 * Runs refresh on the IO dispatcher, then on the caller's context hides loading and shows
 * activity.bitmap rendered to the preview view's current size in the image view.
 */
package app.pdf.convert.coroutine

import com.galdarel.messenger.ui.customview.pdfcreator.ui.convertpdf.ConvertPdfActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ConvertPdfRenderCoroutine(private val activity: ConvertPdfActivity) {

    suspend operator fun invoke() {
        withContext(Dispatchers.IO) { ConvertPdfRefreshCoroutine(activity).invoke() }
        activity.hideLoading()

        // Sizes are read after refresh; before layout the preview view can report zero width and
        // height.
        val rendered =
            activity.renderBitmap(
                activity.bitmap,
                activity.getPreviewView().width,
                activity.getPreviewView().height
            )
        activity.getImageView().setImageBitmap(rendered)
    }

    /**
     * Wraps refresh so it can run inside withContext.
     */
    class ConvertPdfRefreshCoroutine(private val activity: ConvertPdfActivity) {
        operator fun invoke() {
            activity.refresh()
        }
    }
}
