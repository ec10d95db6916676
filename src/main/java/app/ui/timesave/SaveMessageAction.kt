/*
 * Confirm dialog that, on confirmation, writes the chosen message save time to settings and closes
 * the time-save sheet; cancelling does nothing.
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

class SaveMessageAction(
    private val sheet: TimeSaveBottomSheet,
    private val saveType: Int,
    context: Context
) : ConfirmDialog(context) {

    override fun onCancel() {

    }

    override fun onConfirm() {
        run {
            sheet.viewLifecycleOwner.lifecycleScope.launch {
                // Hiding the save button first keeps it from being tapped while the write is
                // pending.
                sheet.binding.saveButton.visibility = View.INVISIBLE
                sheet.initialIndex = sheet.selectedIndex
                withContext(Dispatchers.IO) {
                    AppHelper.getSettings().setTimeSaveMessage(saveType)
                }
                // Runs after the IO write completes, so listeners see the new setting.
                sheet.dismissCallback?.invoke()
                sheet.dismiss()
            }
        }
    }
}
