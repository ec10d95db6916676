/*
 * Function object that, when invoked with no arguments, wraps the stored message and contact in a
 * DataStatusMessage and passes it to the callback.
 */
package app.chat.item

import com.galdarel.messenger.data.db.table.Contacts
import com.galdarel.messenger.data.db.table.Messages

class ContactMessageCallback(
    private val callback: (DataStatusMessage) -> Unit,
    private val message: Messages,
    private val contact: Contacts
) : () -> Unit {
    override fun invoke() {
        callback(DataStatusMessage(message, contact))
    }
}
