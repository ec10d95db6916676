/*
 * Turns the pages of a DetailPageActivity into one saved PDF and ends that activity with the
 * result. The background block yields either the saved path or null, and that single value decides
 * what follows. Null shows a failure toast and returns without setting a result or finishing. A
 * path is placed in the result intent, optionally forwarded, and followed by finish().
 */
package app.pdf.detailpage

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.Paint
import android.graphics.pdf.PdfDocument
import android.icu.text.SimpleDateFormat
import android.os.Environment
import android.widget.Toast
import app.media.files.MediaFileUtils
import app.ui.crop.core.holder.BitmapHolder
import app.util.AppState
import com.galdarel.messenger.data.db.table.RecentFile
import com.galdarel.messenger.ui.fowardpicker.ForwardPickerActivity
import com.galdarel.messenger.ui.customview.pdfcreator.ui.detailpage.DetailPageActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.nio.channels.FileChannel
import java.util.ArrayList
import java.util.Date

class SaveDocumentJob(
    private val activity: DetailPageActivity,
    private val fileName: String
) {
    /**
     * Renders every page in activity.pages into one PDF on the IO dispatcher, saves it under the
     * recent-PDF directory, copies it into a Downloads subfolder, then returns the saved path as
     * the activity result (and, after save-and-send, hands the PDF to the forward picker).
     */
    suspend fun run() {
        val outputFilePath = withContext(Dispatchers.IO) {
        val mDocument = PdfDocument()
        val list = activity.pages
        for (i in list.indices) {
            val model = list[i]
            val bitmap = model.bitmap
            // Each page is sized to its bitmap in pixels, so pages can differ in size.
            val myPageInfo = PdfDocument.PageInfo.Builder(bitmap.width, bitmap.height, 1).create()
            val myPage = mDocument.startPage(myPageInfo)
            val dest = myPage.canvas
            val paint = Paint()
            // The canvas is filled white before drawing, so transparent areas of a bitmap come out
            // white in the PDF.
            paint.color = Color.parseColor("#ffffff")
            dest.drawPaint(paint)
            dest.drawBitmap(bitmap, 0f, 0f, null)
            mDocument.finishPage(myPage)
        }
        val format = SimpleDateFormat("dd-MM-yyyy_hh-mm-ss")
        format.format(Date())
        // Strips every character that is not an ASCII letter, digit or whitespace; for example,
        // "Scan #3 (final)" becomes "Scan 3 final". A file with the same resulting name is
        // overwritten.
        val formatSafe = fileName.replace("[^a-zA-Z0-9\\s]".toRegex(), "")
        val st = formatSafe + ".pdf"
        val dir = MediaFileUtils.getRecentPdfDirectory(activity)
        // The directory string is joined to the name with no separator added, so this relies on
        // getRecentPdfDirectory ending with one.
        val filePath = dir + st
        val file = File(filePath)
        val outputStream = FileOutputStream(file)
        try {
            mDocument.writeTo(outputStream)
        } catch (e3: IOException) {
            e3.printStackTrace()
            outputStream.close()
            mDocument.close()
            file.delete()
            return@withContext null
        }
        outputStream.flush()
        outputStream.close()
        mDocument.close()

        BitmapHolder.bitmap?.recycle()
        // Copy the saved PDF into the public downloads folder
        val sf = File(dir + st)
        val downloadPath =
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).absolutePath + "/Lumen/"
        val df = File(downloadPath)
        // The copy is skipped when the folder neither exists nor can be created, and mkdir creates
        // only the last level. The saved path is returned either way.
        if (df.exists() || df.mkdir()) {
            val df1 = File(df.path + File.separator + sf.name)
            var inChannel: FileChannel? = null
            var outChannel: FileChannel? = null
            try {
                inChannel = FileInputStream(sf).channel
                outChannel = FileOutputStream(df1).channel
            } catch (e: FileNotFoundException) {
                e.printStackTrace()
            }
            try {
                // If either channel failed to open, no copy happens, but the finally block still
                // closes whichever channel did open.
                if (outChannel != null) inChannel?.transferTo(0, inChannel.size(), outChannel)
            } finally {
                inChannel?.close()
                outChannel?.close()
            }
        }
            System.gc()
            filePath
        }

        activity.progressDialog!!.hide()
        if (outputFilePath == null) {
            Toast.makeText(activity, "save failed", Toast.LENGTH_SHORT).show()
            return
        }
        Toast.makeText(activity, "saved", Toast.LENGTH_SHORT).show()

        val returnIntent = Intent()
        val nana = ArrayList<Any>()
        returnIntent.putExtra("nana", nana)
        // The saved path goes out under the realPath extra, next to an empty list under the other
        // key.
        returnIntent.putExtra("realPath", outputFilePath)
        activity.setResult(Activity.RESULT_OK, returnIntent)
        if (activity.sendAfterSave) {
            // sent the way the document list sends a document: through the forward picker
            val pdf = File(outputFilePath)
            // Describes the new PDF as a RecentFile using its on-disk name, path, size and
            // modification time, with the network time as its time.
            val recentFile = RecentFile().also {
                it.fileName = pdf.name
                it.localPath = pdf.path
                it.fileSize = pdf.length()
                it.fileStatus = 1
                it.updateFileType(pdf)
                it.fileDateModify = pdf.lastModified()
                it.time = AppState.getNetworkTime()
                it.fileExtension = 2
            }
            activity.startActivity(ForwardPickerActivity.createRecentFileIntent(activity, recentFile, 4))
        }
        // Reached on every successful save, after the forward picker is started when sendAfterSave
        // is set.
        activity.finish()
    }
}
