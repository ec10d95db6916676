/*
 * Handles the actions picked in the contact info bottom sheet of a chat screen by forwarding each
 * one to the owning ItemChatFragment. A mention is inserted into the message input, and the
 * keyboard is raised shortly afterwards. Message and call actions reach the fragment only for a
 * non-null contact. The add-friend action opens the contact detail screen, with a dock side and
 * transition chosen by whether the device is a tablet.
 */
package app.chat.item

import android.content.Context
import android.view.inputmethod.InputMethodManager
import app.chat.item.mention.MentionItem
import app.ui.util.DeviceUtils
import app.util.AppState
import com.galdarel.messenger.R
import com.galdarel.messenger.data.db.table.Contacts
import com.galdarel.messenger.ui.bottemsheetdialog.ContactsInfoBottomSheet
import com.galdarel.messenger.ui.chat.item.ItemChatFragment
import com.galdarel.messenger.ui.contactDetails.ContactDetailActivity

class ContactsInfoListener(private val fragment: ItemChatFragment) : ContactsInfoBottomSheet.ContactActionListener {

    override fun onMention(contact: Contacts) {
        
        val mentionItem = MentionItem()
        mentionItem.contact = contact
        fragment.getChatBinding().messageInput.addMention(mentionItem)

        // Focus the input and open the keyboard once the mention has been inserted
        fragment.mainHandler.postDelayed( 
            {
                fragment.getChatBinding().messageInput.requestFocus()
                // The input method service is fetched inside the 100 ms delayed block, and
                // requireActivity throws if the fragment has been detached by the time it runs.
                val inputManager = fragment.requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                inputManager.showSoftInput(fragment.getChatBinding().messageInput, InputMethodManager.SHOW_IMPLICIT)
            }, 
            100
        )
    }

    override fun onPersonMessage(contact: Contacts?) {
        // A null contact is ignored silently, as it is in onCall.
        if (contact != null) {
            fragment.sendContact(contact)
        }
    }

    override fun onCall(contact: Contacts?) {
        if (contact != null) {
            fragment.startContactCall(contact)
        }
    }

    override fun onAddFriend(contact: Contacts?) {
        // Phones dock the detail screen RIGHT and slide it in from the right; tablets dock it
        // BOTTOM with a bottom-to-top transition. The contact is passed on even when null.
        if (!DeviceUtils.isTablet(fragment.requireContext())) {
            val intent = ContactDetailActivity.createIntent(
                fragment.requireActivity(),
                contact,
                false,
                AppState.DockSide.RIGHT
            )
            fragment.startActivity(intent)
            // overridePendingTransition is called straight after startActivity so that it applies
            // to this launch.
            fragment.requireActivity().overridePendingTransition(
                R.anim.slide_in_right,
                R.anim.nothing
            )
        } else {
            val intent = ContactDetailActivity.createIntent(
                fragment.requireActivity(),
                contact,
                false,
                AppState.DockSide.BOTTOM
            )
            fragment.startActivity(intent)
            fragment.requireActivity().overridePendingTransition(
                R.anim.slide_in_bottom,
                R.anim.slide_out_top
            )
        }
    }
}
