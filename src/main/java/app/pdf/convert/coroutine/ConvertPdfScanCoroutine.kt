/*
 * Shows the loading indicator, then starts document scanning; loading is not hidden here.
 */
package app.pdf.convert.coroutine

import com.galdarel.messenger.ui.customview.pdfcreator.ui.convertpdf.ConvertPdfActivity

class ConvertPdfScanCoroutine(private val activity: ConvertPdfActivity) {
    suspend operator fun invoke() {
        activity.showLoading()

        activity.scanDocument()
    }
}
