/*
 * Copies each page selected in PickPagesActivity into the scanned-documents directory, stores the
 * copies as one DocumentFile row, and returns that row to the calling screen as the activity
 * result before finishing. Pages are copied in the order of the adapter's selectedPages list,
 * which is the order they were tapped, and a page whose copy fails is dropped instead of stopping
 * the job. If the insert fails or any other exception is thrown, no result is set and the activity
 * stays open.
 */
package app.scan.pick

import android.app.Activity
import android.content.Intent
import androidx.core.os.bundleOf
import com.google.common.io.ByteStreams
import com.galdarel.messenger.R
import com.galdarel.messenger.data.db.table.DocumentFile
import com.galdarel.messenger.ui.scanDocument.pickPages.PickPagesActivity
import app.database.AppHelper
import app.database.MessageDao
import app.util.AppState
import kotlinx.coroutines.delay
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class CreatePdfJob(private val activity: PickPagesActivity) {

    suspend fun createPdf() {
        try {
            val scanImages = mutableListOf<String>()
            PickPagesActivity.getAdapter(activity).selectedPages.map { it.path }
                .forEach { path ->
                    delay(20)
                    val fileName = "JPEG_${AppState.getNetworkTime()}_.jpg"
                    val scanPath = File(AppState.getScannedDocumentsDir(), fileName)
                    scanPath.createNewFile()
                    try {
                        FileOutputStream(scanPath).use { outputStream ->
                            FileInputStream(path).use { `in` ->
                                ByteStreams.copy(`in`, outputStream)
                                outputStream.flush()
                            }
                        }
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                        scanPath.delete()
                        // Skips only this page, so it is left out of scanImages and also out of
                        // pageNumber below.
                        return@forEach
                    }
                    scanImages.add(scanPath.absolutePath)
                }

            val document = DocumentFile()
            // If formatting throws, the date falls back to an empty string, so a failure here
            // never stops document creation.
            val date = try {
                SimpleDateFormat("dd-MM-yyyy HH.mm", Locale.getDefault()).format(
                    Calendar.getInstance().time
                )
            } catch (e: Exception) {
                e.printStackTrace()
                ""
            }
            document.name = activity.getString(R.string.default_document_name, date)
            // All page copies are stored in one field as absolute paths joined by commas.
            document.path = scanImages.joinToString(",")
            document.createdAt = AppState.getNetworkTime()

            document.updatedAt = AppState.getNetworkTime()
            document.pageNumber = scanImages.size
            val id =
                MessageDao.writeDatabase.insert("DocumentFile", null, document.toContentValues())
            // Only a non-negative row id leads to a result being set.
            if (id > -1) {
                // The row is read back by id, and the stored copy is what the caller receives
                // under "data" / "documentFile".
                val saved = (AppHelper.getStore() as MessageDao).getDocumentFile(id)
                val intent = Intent()
                val bundle = bundleOf("documentFile" to saved)
                intent.putExtra("data", bundle)
                activity.setResult(Activity.RESULT_OK, intent)
                activity.finish()

            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }
}
