/*
 * Tells DiffUtil how two lists of ListEntry rows relate, keyed first on each entry's kind. Kind 4
 * rows are matched as ContactRow by sipId, kind 2 rows as PhoneBookEntry by rowId, and any other
 * pair of equal kinds counts as the same row. Contents are compared through toString. For changed
 * rows, getChangePayload reports which shown fields differ in a Bundle under the companion's keys,
 * so the row can be rebound in part.
 */
package app.ui.choosecard.adapter

import android.os.Bundle
import androidx.recyclerview.widget.DiffUtil
import app.ui.contacts.dto.ContactRow
import app.ui.contacts.dto.ListEntry
import app.ui.contacts.dto.PhoneBookEntry
import app.ui.contacts.dto.TextEntry

class ContactsDiffCallback(
  oldItem: List<ListEntry>,
  newItem: List<ListEntry>
) : DiffUtil.Callback() {

  /**
   * Both lists are held by reference and every method indexes them directly, so neither list may
   * change while DiffUtil is running.
   */
  val oldItems: List<ListEntry> = oldItem
  val newItems: List<ListEntry> = newItem

  override fun getOldListSize(): Int {
    return oldItems.size
  }

  override fun getNewListSize(): Int {
    return newItems.size
  }

  /**
   * A kind must map to exactly one subclass: kind 4 is cast to ContactRow and kind 2 to
   * PhoneBookEntry, so any other class carrying those kinds throws ClassCastException. Entries of
   * different kinds are never the same item, so they are removed and inserted rather than moved or
   * changed.
   */
  override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
    return when {
      newItems[newItemPosition].kind == oldItems[oldItemPosition].kind
          && oldItems[oldItemPosition].kind == 4 -> {
        val oldContact = (oldItems[oldItemPosition] as ContactRow).contact
        val newContact = (newItems[newItemPosition] as ContactRow).contact
        newContact.sipId == oldContact.sipId
      }
      newItems[newItemPosition].kind == oldItems[oldItemPosition].kind
          && oldItems[oldItemPosition].kind == 2 -> {
        val oldContact = (oldItems[oldItemPosition] as PhoneBookEntry).phoneBookFriend
        val newContact = (newItems[newItemPosition] as PhoneBookEntry).phoneBookFriend
        oldContact.rowId == newContact.rowId
      }
      // Kinds with no id checked here, kind 5 included, match any entry of the same kind. For
      // example, a kind-5 row at position 0 in both lists is kept, and only its contents are
      // compared.
      newItems[newItemPosition].kind == oldItems[oldItemPosition].kind -> {
        true
      }
      else -> false
    }
  }

  /**
   * DiffUtil calls this only for pairs that areItemsTheSame accepted, so the kinds already agree
   * here; the kind checks are repeated only to choose the cast.
   */
  override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
    return when {
      newItems[newItemPosition].kind == oldItems[oldItemPosition].kind
          && oldItems[oldItemPosition].kind == 4 -> {
        val oldContact = (oldItems[oldItemPosition] as ContactRow).contact
        val newContact = (newItems[newItemPosition] as ContactRow).contact
        // Equality depends on toString reflecting the fields that matter. If alias changes but
        // toString does not, the row counts as unchanged and no payload is requested.
        newContact.toString() == oldContact.toString()
      }
      newItems[newItemPosition].kind == oldItems[oldItemPosition].kind
          && oldItems[oldItemPosition].kind == 2 -> {
        val oldContact = (oldItems[oldItemPosition] as PhoneBookEntry).phoneBookFriend
        val newContact = (newItems[newItemPosition] as PhoneBookEntry).phoneBookFriend
        oldContact.toString() == newContact.toString()
      }
      newItems[newItemPosition].kind == oldItems[oldItemPosition].kind
          && oldItems[oldItemPosition].kind == 5 -> {
        val currEntry = oldItems[oldItemPosition] as TextEntry
        val newText = newItems[newItemPosition] as TextEntry
        currEntry.toString() == newText.toString()
      }
      // Other kinds have no content to compare, so this diff never redraws them.
      oldItems[oldItemPosition].kind == newItems[newItemPosition].kind -> true
      else -> false
    }
  }

  /**
   * DiffUtil calls this only for pairs that are the same item with changed contents. It always
   * returns a Bundle, which is empty when no tracked field differs, for example a contact whose
   * toString changed but whose alias and avatar did not. Whoever reads the payload must therefore
   * handle an empty Bundle. Each key holds the new value, which may be null.
   */
  override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? {
    val diffBundle = Bundle()
    when {
      newItems[newItemPosition].kind == oldItems[oldItemPosition].kind
          && oldItems[oldItemPosition].kind == 4 -> {
        val oldContact = (oldItems[oldItemPosition] as ContactRow).contact
        val newContact = (newItems[newItemPosition] as ContactRow).contact

        if (oldContact.alias != newContact.alias) {
          diffBundle.putString(DIFF_CONTACTS_ALIAS, newContact.alias)
        }

        if (oldContact.avatar != newContact.avatar) {
          diffBundle.putString(DIFF_AVATAR, newContact.avatar)
        }
      }
      newItems[newItemPosition].kind == oldItems[oldItemPosition].kind
          && oldItems[oldItemPosition].kind == 2 -> {
        val oldContact = (oldItems[oldItemPosition] as PhoneBookEntry).phoneBookFriend
        val newContact = (newItems[newItemPosition] as PhoneBookEntry).phoneBookFriend

        // The remark value is stored under the DIFF_PHONE_NUMBER key.
        if (oldContact.remark != newContact.remark) {
          diffBundle.putString(DIFF_PHONE_NUMBER, newContact.remark)
        }
        if (oldContact.alias != newContact.alias) {
          diffBundle.putString(DIFF_PHONE_ALIAS, newContact.alias)
        }
      }
      newItems[newItemPosition].kind == oldItems[oldItemPosition].kind
          && oldItems[oldItemPosition].kind == 5 -> {
        val curr = oldItems[oldItemPosition] as TextEntry
        val newTxt = newItems[newItemPosition] as TextEntry

        if (curr.text != newTxt.text) {
          diffBundle.putString(DIFF_EMPTY_SEARCH, newTxt.text)
        }
      }
    }

    return diffBundle
  }

  /**
   * These are the Bundle keys written by getChangePayload; code that binds the payload must read
   * the same strings.
   */
  companion object {
    const val DIFF_CONTACTS_ALIAS = "diff_contacts_alias"
    const val DIFF_PHONE_ALIAS = "diff_phone_alias"
    const val DIFF_PHONE_NUMBER = "diff_phone_number"
    const val DIFF_EMPTY_SEARCH = "diff_empty_search"
    const val DIFF_AVATAR = "diff_avatar"
  }
}
