/*
 * Reacts to a language choice given as a (success, position) pair: on success it reapplies the
 * locale, updates the list selection, resets the current conversation, reports the chosen language
 * and closes the sheet; on failure it shows the no-connection error.
 */
package app.language

import app.database.AppHelper
import app.util.AppState
import com.galdarel.messenger.MainApplication
import com.galdarel.messenger.R
import com.galdarel.messenger.base.BaseActivity
import com.galdarel.messenger.data.db.table.Conversation
import com.galdarel.messenger.ui.bottemsheetdialog.language.LanguageBottomSheet

class LanguageSelectHandler(
    private val activity: LanguageBottomSheet
) : (Pair<Boolean, Int>) -> Unit {

    override fun invoke(input: Pair<Boolean, Int>) {

        val (state, position) = input

        if (state) {
            try {
                activity.languageChanged = true

                AppState.isKeyboardShown = true

                AppHelper.applyLocale(activity.context)
                // The returned context replaces the application one so later lookups use the new
                // locale.
                MainApplication.context = AppHelper.applyLocale(MainApplication.context)

                activity.adapter?.selectedPosition = position
                activity.adapter?.notifyDataSetChanged()

            } catch (e: Exception) {
                e.printStackTrace()
            }

            // Outside the try, so these steps run even if a locale step throws.
            AppState.currentConversation = Conversation()

            val item = activity.languages[position]
            activity.onLanguageSelected?.invoke(item)
            activity.dismiss()

        } else {
            (activity.requireActivity() as BaseActivity)
                .showErrorDialog(R.string.check_internet_connection)
        }
    }
}
