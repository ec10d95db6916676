/*
 * NewVersionDialog with the given title and content whose close action does nothing.
 */
package com.galdarel.messenger.ui.chat.item

import android.content.Context
import app.chat.base.NewVersionDialog

class ChatItemStub(title: String, content: String, context: Context) : NewVersionDialog(context, title, content) {
    override fun onClose() {
    }
}
