package com.galdarel.messenger.ui.chat.item

import android.os.Bundle
import android.view.View
import android.widget.TextView
import app.ui.binding.RelativeImageTextBinding
import app.ui.binding.ThreeColumnBinding
import app.chat.item.ChatFragmentCallbacks
import com.android.library.ui.ViewExtra
import com.android.library.ui.sticker.StickerItemFragment
import com.galdarel.messenger.base.BaseFragmentKtx
import com.galdarel.messenger.data.db.table.Conversation
import com.galdarel.messenger.ui.customview.ViewEditMessage
import com.galdarel.messenger.ui.customview.viewpicker.ViewPicker

class ItemChatFragment : BaseFragmentKtx(), TextView.OnEditorActionListener, ViewExtra.SoftKeyboardListener, ViewPicker.PickerCallback, ViewEditMessage.OnActionViewListener, StickerItemFragment.StickerSelectListener, ChatFragmentCallbacks, View.OnClickListener, ViewPicker.PollCallback, ViewPicker.ShareContactCallback {

    lateinit var binding: RelativeImageTextBinding
    lateinit var headerBinding: ThreeColumnBinding
    
    enum class ContactSource {
        UNKNOWN,
        CONTACT,
        HISTORY_CALL
    }

    enum class AttachmentKind {
        STICKER,
        TOP_FILE,
        OTHER
    }

    companion object {
        /** Returns the index just after the last whitespace in (start, end], or [start] if there is none. */
        fun findWordBreak(text: CharSequence, start: Int, end: Int): Int {
            // end is read directly, so it must be below text.length, and the character at start
            // itself is never tested. Example: "ab cd" with start 0 and end 4 returns 3.
            var i = end
            while (i > start) {
                if (!Character.isWhitespace(text[i])) i--
                else return i + 1
            }
            // Reached when no whitespace follows start, and at once when end is not greater than
            // start.
            return start
        }

        fun newInstance(
            conversation: Conversation,
            contact: String?,
            certs: MutableList<String>?,
            sub: String?
        ): ItemChatFragment {
            return ItemChatFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("CNZG2", conversation)
                    putString("1W4HO", contact)
                    putString("OGW3Q", sub)
                    // When certs is null this key is left out of the arguments, while contact and
                    // sub are stored even when null.
                    certs?.let { putStringArrayList("OGW3P", it as ArrayList<String>) }
                }
            }
        }
    }
}
