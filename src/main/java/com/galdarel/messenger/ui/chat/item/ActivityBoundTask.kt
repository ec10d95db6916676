/*
 * Subclasses NewVersionDialog, taking the activity last but passing it first, with an empty
 * onClose.
 */
package com.galdarel.messenger.ui.chat.item

import androidx.fragment.app.FragmentActivity
import app.chat.base.NewVersionDialog

class ActivityBoundTask(title: String, content: String, activity: FragmentActivity) : NewVersionDialog(activity, title, content) {

    @Override
    override fun onClose() {
    }
}
