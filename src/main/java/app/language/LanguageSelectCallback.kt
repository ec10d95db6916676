/*
 * Shows an error dialog for the given resource id on the sheet's host activity.
 */
package app.language

import com.galdarel.messenger.base.BaseActivity
import com.galdarel.messenger.ui.bottemsheetdialog.language.LanguageBottomSheet

class LanguageSelectCallback(
    private val activity: LanguageBottomSheet
) : (Int) -> Unit {

    /**
     * requireActivity throws if the sheet is detached.
     */
    override fun invoke(error: Int) {
        (activity.requireActivity() as BaseActivity).showErrorDialog(error)
    }
}
