/*
 * Shows loading, then calls scanDocument; hiding the indicator is left to later steps.
 */
package app.pdf.convert.coroutine

import com.galdarel.messenger.ui.customview.pdfcreator.ui.convertpdf.ConvertPdfActivity

class ConvertPdfStartScanCoroutine(private val activity: ConvertPdfActivity) {
    suspend operator fun invoke() {
        activity.showLoading()

        activity.scanDocument()
    }
}
