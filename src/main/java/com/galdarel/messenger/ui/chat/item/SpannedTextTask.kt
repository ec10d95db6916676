/*
 * Subclasses NewVersionDialog with a styled title and content, passing the activity first, with an
 * empty onClose.
 */
package com.galdarel.messenger.ui.chat.item

import android.text.SpannableString
import android.text.Spanned
import androidx.fragment.app.FragmentActivity
import app.chat.base.NewVersionDialog

class SpannedTextTask(title: Spanned, content: SpannableString, activity: FragmentActivity) : NewVersionDialog(activity, title, content) {

    @Override
    override fun onClose() {
    }
}
