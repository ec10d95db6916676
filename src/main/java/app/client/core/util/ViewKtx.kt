@file:JvmName("ViewKtx")

package app.client.core.util

import android.app.Activity
import android.content.Context
import android.view.View
import androidx.fragment.app.Fragment
import app.media.files.MediaFileUtils
import app.util.AppState
import app.util.Preconditions
import java.io.File

// Kotlin call forms of the view helpers the image editor's detail screen uses; each hands on to
// the shared helper in app.util.Preconditions.

fun View.visible() = Preconditions.setVisible(this, true)

fun View.gone() = Preconditions.gone(this)

fun View.invisible() {
    visibility = View.INVISIBLE
}

fun View.enable(enabled: Boolean) {
    isEnabled = enabled
    alpha = if (enabled) 1f else 0.5f
}

fun View.click(action: () -> Unit) = Preconditions.setClickListener(this, 0L, action, 1)

fun View.shapeRectMake(radius: Float, color: Int, strokeColor: Int? = null, strokeWidth: Int? = null) =
    Preconditions.applyStyle(this, radius, color, strokeColor, strokeWidth, 0)

fun Context.dpToPx(dp: Int): Int = Preconditions.dpToPx(this, dp)

fun Context.getScreenWidth(): Int = Preconditions.screenWidth(this)

fun Context.hideKeyboard(view: View) = Preconditions.hideKeyboard(this, view)

/** Asks whether to drop the unsaved edits; [onDiscard] runs when the user confirms. */
fun Context.showDiscardDialog(onDiscard: () -> Unit) {
    if (this is Activity) Preconditions.showConfirm(this, onDiscard)
}

fun Fragment.dimen(dimenRes: Int): Float = Preconditions.getDimen(requireContext(), dimenRes)

object FileUtils {
    /** A new file name in the editor's temp folder (cleared when the editor closes). */
    @JvmStatic
    fun getCacheFilePath(): String =
        MediaFileUtils.getTempImageDirectory(AppState.getAppContext()) + File.separator +
            "edit_" + System.currentTimeMillis() + ".jpg"
}
