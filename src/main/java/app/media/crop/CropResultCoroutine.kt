/*
 * Finishes the crop screen: with no result intent it cancels, otherwise it reads the cropped
 * file's path, rewrites that file in place as a full-quality JPEG on the IO dispatcher, and
 * returns its file Uri under "path" with RESULT_OK.
 */
package app.media.crop

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import app.media.files.MediaFileUtils
import com.galdarel.messenger.ui.media.crop.CropActivity
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun CropActivity.handleCropResult(data: Intent?) {

    if (data == null) {
        CropActivity.cancelCrop(this)
        return
    }

    val finalUri = withContext(Dispatchers.IO) {
        val uri = data.getParcelableExtra<Uri>("com.android.library.thread.OutputUri")
        val filePath = uri?.path ?: ""
        val file = File(filePath)

        // Scale the cropped image down and rewrite it in place as JPEG
        val bitmap = MediaFileUtils.createThumbnail(this@handleCropResult, file, 720)
        // The bitmap is already in memory, so the old file can be replaced before the new bytes
        // are written.
        file.delete()
        file.createNewFile()

        val out = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)
        val bytes = out.toByteArray()

        FileOutputStream(file).use { fos ->
            fos.write(bytes)
            fos.flush()
        }

        Uri.fromFile(file)
    }

    val returnIntent = Intent().apply {
        putExtra("path", finalUri)
    }

    // The result is set before finish so the caller receives it.
    setResult(Activity.RESULT_OK, returnIntent)
    finish()
}
