/*
 * Takes one still from CameraX, decodes its first plane, rotates it by the frame's rotation, saves
 * the rotated copy to a temporary file, and posts the decoded bitmap, file path and rotation to
 * the view model. Loading is set true at the start and set false on success or on an exception. A
 * document with an empty name first gets a default name built from the current time.
 */
package app.scan.crop2

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import androidx.camera.core.ImageCapture
import app.image.resize.DocumentDetector
import app.image.resize.ImageCaptureUtils
import app.util.Preconditions
import com.galdarel.messenger.R
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class ConvertImageProxyToBitmap(private val viewModel: DocumentScannerViewModel,
                                private val context: Context,
                                private val capture: ImageCapture?) {

    suspend fun convert(){
        viewModel.isLoading.postValue(true)
        try {
            val documentFile = viewModel.documentFile
            // Only an empty name is replaced, so a name set earlier survives later captures.
            if (documentFile.name.isEmpty()) {
                // If formatting fails, an empty string is passed into the name resource instead.
                val currentDate: String = try {
                    val sdf = SimpleDateFormat("dd-MM-yyyy HH.mm", Locale.getDefault())
                    sdf.format(Calendar.getInstance().time)
                } catch (e: Exception) {
                    e.printStackTrace()
                    ""
                }
                documentFile.name = context.getString(R.string.default_document_name, currentDate)
            }
            // A null capture gives a null image and so a null result, and nothing is posted.
            val imageCapture = capture?.let { captureImage(it) }
            val results: Triple<Bitmap, Uri, Int>? = imageCapture?.let { image ->
              try {
                val buffer = image.planes[0].buffer
                val bytes = ByteArray(buffer.remaining())
                buffer.get(bytes)
                val rotation = image.imageInfo.rotationDegrees
                val bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
                val rotated = DocumentDetector.rotateBitmap(bitmap, rotation.toFloat())
                if (rotated != null) {
                    val tempFile = Preconditions.saveTempImage(context, rotated)
                    if (tempFile != null) {
                        // The Uri is parsed from a bare file path, so it carries no scheme.
                        Triple(bitmap, Uri.parse(tempFile.absolutePath), rotation)
                    } else {
                        null
                    }
                } else {
                    null
                }
              } finally {
                // Closing in finally releases the frame even when decoding or saving throws.
                image.close()
              }
            }
            if(results != null) {
                viewModel.isLoading.postValue(false)
                viewModel.scanResult.postValue(results)
            }
        } catch (ex: Exception) {
            viewModel.isLoading.postValue(false)
            ex.printStackTrace()
        }
    }

}
