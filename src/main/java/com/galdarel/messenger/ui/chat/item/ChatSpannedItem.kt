/*
 * Notification dialog built from styled Spanned title and content whose confirm action does
 * nothing.
 */
package com.galdarel.messenger.ui.chat.item

import android.content.Context
import android.text.Spanned
import app.chat.base.NotificationDialog

class ChatSpannedItem(title: Spanned, content: Spanned, context: Context) : NotificationDialog(context, title, content) {
    override fun onConfirm() {
    }
}
