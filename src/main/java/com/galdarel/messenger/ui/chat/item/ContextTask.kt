/*
 * Subclasses NewVersionDialog, taking the context last but passing it first, with an empty
 * onClose.
 */
package com.galdarel.messenger.ui.chat.item

import android.content.Context
import app.chat.base.NewVersionDialog

class ContextTask(title: String, content: String, context: Context) : NewVersionDialog(context, title, content) {

    @Override
    override fun onClose() {
    }
}
