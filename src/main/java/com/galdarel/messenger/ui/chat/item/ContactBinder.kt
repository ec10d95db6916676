/*
 * Shows a Contacts row's alias and avatar in the given views, unless the row's id is negative.
 */
package com.galdarel.messenger.ui.chat.item

import android.widget.TextView
import com.galdarel.messenger.data.db.table.Contacts
import com.galdarel.messenger.ui.customview.ViewAvatar
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

internal class ContactBinder(private val aliasView: TextView?, private val avatar: ViewAvatar?) : Lambda<Unit>(1), Function1<Contacts, Unit> {
    override fun invoke(contacts: Contacts) {
        // Ids below zero leave both views unchanged. A null view is skipped, so either view may be
        // absent.
        if (contacts.id > -1) {
            aliasView?.text = contacts.alias
            avatar?.setAvatarSingle(contacts.alias, contacts.avatar)
        }
    }
}
