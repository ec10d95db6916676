/*
 * Drives a chat list from scroll events. When scrolling stops, it reports the furthest message
 * reached. While scrolling, it pages older or newer messages, shows or hides a scroll-down button,
 * and places a voice playback header. All state sits on the fragment: isLoading gates both loaders
 * and is cleared by the view model callbacks, chatFlags keeps the highest position already
 * reported, and chatType is set to 1 before an older load and 2 before a newer one. Loaded items
 * come back through removeFirstPlaceholder followed by insertChatItem.
 */
package app.chat.item

import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.recyclerview.widget.RecyclerView
import com.galdarel.messenger.data.db.table.Messages
import com.galdarel.messenger.ui.chat.item.ItemChatFragment
import app.chat.item.dto.ChatContentBaseDto
import app.ui.binding.DualLayoutImageTextBinding

class ChatScrollListener(private val fragment: ItemChatFragment) : RecyclerView.OnScrollListener() {
    
    /**
     * Acts only when the list comes to rest inside a conversation, and it reopens that
     * conversation and resets the scroll arrow every time.
     */
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            if (fragment.messageViewModel.hasConversation()) {
                fragment.closeListener?.openConversation(fragment.messageViewModel.conversation)
                fragment.resetScrollArrow()
                val linearLayoutManager = fragment.mLayoutManager
                // The last visible item may be only partly on screen.
                val lastCompletelyVisibleItemPo = linearLayoutManager.findLastVisibleItemPosition()
                // Report the furthest message the user has scrolled to
                if (lastCompletelyVisibleItemPo > fragment.chatFlags) {
                    // chatFlags only grows, so each position is reported once. For example,
                    // stopping at 40 after 35 sends message 40's id and time, and stopping at 38
                    // afterwards sends nothing. The callback refreshes the unread count.
                    fragment.chatFlags = lastCompletelyVisibleItemPo
                    // The item at this position must be a ChatContentBaseDto, or the cast throws.
                    val msg = (fragment.adapter.getItem(lastCompletelyVisibleItemPo) as ChatContentBaseDto).message
                    fragment.messageViewModel.apply {
                        sendMessageWithCallback(
                            conversation.id, msg.messageId, msg.time,
                            { _: Long -> fragment.updateUnreadCount() }
                        )
                    }
                }
            }
        }
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        // messageCount holds the first visible position, updated on every scroll event, and the
        // older-message check compares it with 30.
        fragment.messageCount = fragment.mLayoutManager.findFirstVisibleItemPosition()

        // Load older messages when scrolling up near the top
        if (!fragment.isLoading && fragment.messageCount <= 30 && fragment.hasPendingLoad && dy < 0) run loadOlder@{
            // isLoading is set first and blocks both loaders until a callback clears it, or at once
            // if item 0 is not a message.
            fragment.isLoading = true
            fragment.chatType = 1
            // Item 0 is the oldest loaded entry and serves as the anchor for the older page.
            val firstItem = fragment.adapter.getItem(0)
            if (firstItem !is ChatContentBaseDto) {
                fragment.isLoading = false
                return@loadOlder
            }
            val msg = firstItem.message

            ItemChatFragment.scheduleDeferredRefresh(fragment)

            fragment.messageViewModel.apply {
                // The first callback runs once per loaded message, dropping a placeholder before
                // inserting. Either of the other two clears isLoading, so the next scroll can
                // trigger another load.
                loadMoreOldMessage(
                    conversation.id, msg,
                    { resultMsgDto ->
                        fragment.removeFirstPlaceholder()
                        ItemChatFragment.insertChatItem(fragment, resultMsgDto)
                    },
                    { fragment.isLoading = false },
                    { fragment.isLoading = false })
            }
        }


        // Load newer messages when scrolling down near the bottom
        if (!fragment.isLoading) {
            val linearLayoutManager = fragment.mLayoutManager
            val lastCompletelyVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition()
            val totalItemCount = fragment.adapter.itemCount
            // With 100 items, a newer page is requested once the last visible position reaches 70
            // while moving down.
            if (lastCompletelyVisibleItemPosition >= totalItemCount - 30 && dy > 0) {
                fragment.isLoading = true
                // The anchor is the last adapter item, not the last visible one, and it must be a
                // ChatContentBaseDto.
                val lastVisibleLocalMsg = (fragment.adapter.getItem(totalItemCount - 1) as ChatContentBaseDto).message
                // When the newest local message is already lastSentMessageId, there is nothing
                // newer to fetch, so isLoading is released at once.
                if (fragment.messageViewModel.lastSentMessageId != lastVisibleLocalMsg.messageId) {
                    fragment.chatType = 2
                    ItemChatFragment.scheduleDeferredRefresh(fragment)

                    fragment.messageViewModel.apply {
                        loadMoreNewMessage(
                            conversation.id, lastVisibleLocalMsg, false,
                            { resultMsgDto ->
                                fragment.removeFirstPlaceholder()
                                ItemChatFragment.insertChatItem(fragment, resultMsgDto)
                            },
                            { fragment.isLoading = false },
                            { fragment.isLoading = false })
                    }
                } else fragment.isLoading = false
            }
        }

        // Positions are read again here, after any load above was started.
        val linearLayoutManager = fragment.mLayoutManager
        val lastCompletelyVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition()
        val totalItemCount = fragment.adapter.itemCount

        // The button is wanted whenever the final item is not yet visible. Fading in only from
        // GONE avoids restarting the fade on every scroll event.
        if (lastCompletelyVisibleItemPosition < totalItemCount - 1) {
            if (fragment.getMainBinding().scrollDownButton.visibility == View.GONE) fragment.fadeInView(fragment.getMainBinding().scrollDownButton)
        } else fragment.fadeOutView(fragment.getMainBinding().scrollDownButton)

        // While scrolling down in a conversation with a positive id and not editing, if the next
        // unseen item is a message with status 7, the button is shown and the load-more animation
        // is started.
        if (dy > 0 && fragment.conversationId > 0L && !fragment.isEditing2) {
            if (lastCompletelyVisibleItemPosition < totalItemCount - 1) {
                if (fragment.adapter.getItem(lastCompletelyVisibleItemPosition + 1) is ChatContentBaseDto && (fragment.adapter.getItem(
                        lastCompletelyVisibleItemPosition + 1
                    ) as ChatContentBaseDto).message.status == 7 &&
                    fragment.getMainBinding().scrollDownButton.visibility == View.GONE
                ) {
                    fragment.fadeInView(fragment.getMainBinding().scrollDownButton)
                    fragment.startLoadMoreAnimation()
                }
            }
        }

        // Voice playback header: hidden while the playing item is on screen
        if (fragment.adapter.hasChatVoiceDtoSelected() && fragment.adapter.getChatVoiceDtoSelected().contentType != -1) {
            val chatDtoSelected = fragment.adapter.getChatVoiceDtoSelected()
            val voiceDtoPosition = fragment.adapter.indexOfItem(chatDtoSelected)
            val firstCompletelyVisibleItemPosition = fragment.mLayoutManager.findFirstVisibleItemPosition()

            // The header is inflated once and kept in toolbarBinding. A width of 0 with start and
            // end constraints makes it span the container.
            if (fragment.toolbarBinding == null) {
                fragment.toolbarBinding =
                    DualLayoutImageTextBinding.inflate(LayoutInflater.from(fragment.context), null, false)
                val params = ConstraintLayout.LayoutParams(0, ConstraintLayout.LayoutParams.WRAP_CONTENT)
                fragment.getMainBinding().chatContainer.addView(fragment.toolbarBinding?.root, params)
                val constraintSet = ConstraintSet()
                // Cloning first keeps the existing constraints of the container's other children
                // when applyTo runs.
                constraintSet.clone(fragment.getMainBinding().chatContainer)
                constraintSet.connect(
                    fragment.toolbarBinding?.root!!.id, ConstraintSet.START,
                    fragment.getMainBinding().chatContainer.id, ConstraintSet.START
                )
                constraintSet.connect(
                    fragment.toolbarBinding?.root!!.id, ConstraintSet.END,
                    fragment.getMainBinding().chatContainer.id, ConstraintSet.END
                )
                // The header is a bar right below topBar, over the top of the message list.
                constraintSet.connect(
                    fragment.toolbarBinding?.root!!.id, ConstraintSet.TOP,
                    fragment.getMainBinding().topBar.id, ConstraintSet.BOTTOM
                )
                constraintSet.applyTo(fragment.getMainBinding().chatContainer)
            }

            // Click listeners are set again on every scroll event while a voice item is selected.
            fragment.toolbarBinding?.apply {
                ivCloseAudioPlaybackHeader?.setOnClickListener { ItemChatFragment.onBottomButtonClick(fragment, it) }
                ivPlayPauseHeader?.setOnClickListener { ItemChatFragment.stopRecordingClick(fragment, it) }
            }

            // The selected voice item is on screen when its index lies between the first and last
            // visible positions. With 10 to 20 visible, index 15 hides the header, and index 25
            // takes the else branch.
            if (lastCompletelyVisibleItemPosition >= voiceDtoPosition && firstCompletelyVisibleItemPosition <= voiceDtoPosition) {
                fragment.fadeOutView(fragment.toolbarBinding?.clAudioPlaybackHeader)
                fragment.removeFilePanel()
            } else {
                val msg = (fragment.adapter.getChatVoiceDtoSelected() as ChatContentBaseDto).message
                // If the header is hidden but the message is still PLAYING, the selected item is
                // emitted through the view model with true.
                if (fragment.toolbarBinding?.clAudioPlaybackHeader?.visibility == View.GONE &&
                    msg.state == Messages.PlayState.PLAYING) {
                    fragment.messageViewModel.emitChatDto(fragment.adapter.getChatVoiceDtoSelected(), true)
                }
            }
        }
    }
}
