/*
 * Binds a contact to a callback so it can later run as a plain no-argument function.
 */
package app.chat.item

import com.galdarel.messenger.data.db.table.Contacts

internal class ContactCallback(
  private val callback: (Contacts) -> Unit,
  private val contact: Contacts,
) : () -> Unit {
  override fun invoke() {
    callback(contact)
  }
}
