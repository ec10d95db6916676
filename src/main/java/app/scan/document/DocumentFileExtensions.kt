package app.scan.document

import android.content.Context
import android.net.Uri
import app.util.Preconditions
import java.io.File

// File helpers of the document list, in the form DocumentFileViewModel calls them.

/** The document's pages as (original, cropped) path pairs, from its "original:cropped,..." path. */
fun String.toPreviewPath(): List<Pair<String, String?>> = Preconditions.listPages(this)

/** One PDF page per image, written to dir/name; null when nothing could be written. */
fun List<String>.createPdf(dir: File, name: String): File? = Preconditions.createPdf(this, dir, name)

/** An empty file of that name in the app's temp folder. */
fun Context.createTempFile(name: String): File = Preconditions.createTempFile(this, name)

/** Writes a password-protected copy of the PDF at source to outputPath. */
fun Context.encryptPdf(source: Uri, outputPath: String, password: String) =
    Preconditions.encryptPdf(this, source, outputPath, password)
