/*
 * Crops a captured photo to its detected document outline: corners are found, the region is cut
 * into a Mat, turned into a Bitmap and rotated by the capture rotation. The rotated bitmap is
 * returned, and the path of its saved file is handed back through croppedUriRef.
 */
package app.scan.crop2

import android.graphics.Bitmap
import android.net.Uri

import app.image.resize.DocumentDetector
import app.util.Preconditions

import com.galdarel.messenger.ui.scanDocument.scan.DocumentScannerActivity

import kotlin.jvm.internal.Ref

suspend fun finalCropCoroutine(
    originalBitmap: Bitmap,
    rotation: Int,
    activity: DocumentScannerActivity,
    croppedUriRef: Ref.ObjectRef<Uri?>
): Bitmap? {
    // 1. Find document corners
    val corners = DocumentDetector.findDocumentCorners(originalBitmap, rotation)

    // 2. Crop the document into a Mat
    val croppedMat = DocumentDetector.cropToDocument(originalBitmap, rotation, corners)

    // 3. Convert Mat to Bitmap
    val croppedBitmap = croppedMat?.let { DocumentDetector.matToBitmap(it) }

    // 4. Rotate Bitmap
    val rotatedBitmap = croppedBitmap?.let {
        DocumentDetector.rotateBitmap(it, rotation.toFloat())
    }

    // 5. Save to file and get Uri
    if (rotatedBitmap != null) {
        val file = Preconditions.saveBitmapToFile(activity, rotatedBitmap)
        if (file != null) {
            // Set only after a successful save; otherwise the caller's initial value stays in the
            // ref.
            croppedUriRef.element = Uri.parse(file.absolutePath)
        }
    }

    return rotatedBitmap
}
