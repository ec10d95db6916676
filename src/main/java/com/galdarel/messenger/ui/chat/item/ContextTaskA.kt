/*
 * Subclasses NewVersionDialog with context, title and content in order, and an empty onClose.
 */
package com.galdarel.messenger.ui.chat.item

import android.content.Context
import app.chat.base.NewVersionDialog

class ContextTaskA(context: Context, title: String, content: String) : NewVersionDialog(context, title, content) {

    @Override
    override fun onClose() {
    }
}
