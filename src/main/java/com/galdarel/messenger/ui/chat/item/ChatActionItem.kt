/*
 * Notification dialog whose confirm action pauses the owning ItemChatFragment's presenter. The
 * title and content go unchanged to NotificationDialog.
 */
package com.galdarel.messenger.ui.chat.item

import android.content.Context
import app.chat.base.NotificationDialog

class ChatActionItem(
    title: String,
    content: String,
    private val fragment: ItemChatFragment,
    context: Context,
) : NotificationDialog(context, title, content) {
    override fun onConfirm() {
        fragment.pausePresenter()
    }
}
