/*
 * Confirm dialog that, once confirmed, stores the chosen file save time and closes the time-save
 * sheet; cancelling does nothing.
 */
package app.ui.timesave

import android.content.Context
import android.view.View
import androidx.lifecycle.lifecycleScope
import app.chat.base.ConfirmDialog
import app.database.AppHelper
import com.galdarel.messenger.ui.bottemsheetdialog.timeSave.TimeSaveBottomSheet
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SaveFileAction(
    private val sheet: TimeSaveBottomSheet,
    private val saveType: Int,
    context: Context
) : ConfirmDialog(context) {

    override fun onCancel() {

    }

    override fun onConfirm() {
        run {
            // Launched in the sheet's view lifecycle scope, so the work is cancelled if the
            // sheet's view is destroyed.
            sheet.viewLifecycleOwner.lifecycleScope.launch {
                sheet.binding.saveButton.visibility = View.INVISIBLE
                sheet.initialIndex = sheet.selectedIndex
                withContext(Dispatchers.IO) {
                    AppHelper.getSettings().setTimeSaveFile(saveType)
                }
                // The dismiss callback runs only after the setting has been written.
                sheet.dismissCallback?.invoke()
                sheet.dismiss()
            }
        }
    }
}
