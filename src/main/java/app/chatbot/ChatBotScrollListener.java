/*
 * Scroll listener for the bot chat list that drives paging, read tracking and the scroll-down
 * button by reading and writing the fragment's public state. When scrolling stops, it reopens the
 * conversation on the host and reports the furthest message seen. While scrolling, it requests
 * older history near the top and newer messages near the bottom, and it toggles the scroll-down
 * button. The loadingHistory flag guards both paging paths so only one load is started at a time,
 * and loadMode records the direction: 1 for older, 2 for newer. Nothing here clears
 * loadingHistory, so both paths stay blocked until it is reset.
 */
package app.chatbot;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galdarel.messenger.data.db.table.BotMessage;
import com.galdarel.messenger.ui.chatbot.ChatBotFragment;

import app.bot.callback.ConversationActions;

public class ChatBotScrollListener extends RecyclerView.OnScrollListener {

    public final ChatBotFragment fragment;

    public ChatBotScrollListener(ChatBotFragment f) {
        this.fragment = f;
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);

        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            ConversationActions host = fragment.host;
            if (host != null) {
                host.openConversation(fragment.conversation);
            }
            fragment.resetScrollButton();

            // lastReportedPosition only grows, so scrolling back up reports nothing. Moving the
            // last visible item from 12 to 20 reports once, for position 20, using that message's
            // rowId and time. The callback then passes the resulting unread count to the fragment
            // with that position.
            int lastVisiblePosition = fragment.chatLayoutManager
                    .findLastVisibleItemPosition();
            if (lastVisiblePosition > fragment.lastReportedPosition) {
                fragment.lastReportedPosition = lastVisiblePosition;
                BotMessage message = fragment.chatAdapter
                        .getMessageAt(lastVisiblePosition);
                fragment.presenter.fetchUnreadCount(
                        fragment.conversation, message.rowId, message.time,
                        unreadCount -> fragment.updateUnreadCount(lastVisiblePosition, unreadCount));
            }
        }
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        fragment.firstVisiblePosition = fragment.chatLayoutManager.findFirstVisibleItemPosition();

        // Older history is requested only when all of these hold: scrolling up (dy < 0), the first
        // visible item within 30 of the top, more history exists, and the list already holds at
        // least 30 items. A short list therefore never pages backwards.
        if (!fragment.loadingHistory
                && fragment.firstVisiblePosition <= 30
                && fragment.hasMoreHistory
                && dy < 0
                && fragment.chatAdapter.getItemCount() >= 30) {
            fragment.loadingHistory = true;
            fragment.loadMode = 1;
            fragment.addLoadingItem();
            fragment.presenter.loadPreviousPage(
                    fragment.conversation, fragment.chatAdapter.getItemCount());

            int lastVisiblePosition = fragment.chatLayoutManager
                    .findLastVisibleItemPosition();
            fragment.presenter.loadMessagesRange(
                    fragment.conversation,
                    fragment.lastReportedPosition,
                    lastVisiblePosition,
                    fragment.chatAdapter.items);
        }

        // Newer messages are considered when scrolling down with the last visible item within 30
        // of the end. With 100 items, a last visible position of 75 qualifies (75 >= 70), while 65
        // does not.
        if (!fragment.loadingHistory
                && fragment.chatLayoutManager.findLastVisibleItemPosition()
                >= fragment.chatAdapter.getItemCount() - 30
                && dy > 0) {

            BotMessage lastMessage = fragment.chatAdapter
                    .getMessageAt(fragment.chatAdapter.getItemCount() - 1);
            // A null last message returns from onScrolled entirely, so the scroll-down button
            // logic below is skipped for this event.
            if (lastMessage == null) {
                return;
            }
            // Newer messages are loaded only while the last row in the list differs from the
            // presenter's last row id.
            if (lastMessage.rowId != fragment.presenter.getLastRowId()) {
                fragment.presenter.getLastRowId();
                fragment.loadingHistory = true;
                fragment.loadMode = 2;
                fragment.addLoadingItem();
                fragment.presenter.loadNewerMessages(
                        fragment.conversation, lastMessage, false);
            }
        }

        int lastVisible = fragment.chatLayoutManager.findLastVisibleItemPosition();
        // The button shows whenever the last item is not visible, and it hides at the very bottom,
        // where the scroll button state is also reset. fadeIn runs only from GONE, so the fade
        // starts once rather than on every scroll event.
        if (lastVisible < fragment.chatAdapter.getItemCount() - 1) {
            if (fragment.binding.scrollDownButton.getVisibility() == View.GONE) {
                fragment.fadeIn(fragment.binding.scrollDownButton);
            }
        } else {
            fragment.fadeOut(fragment.binding.scrollDownButton);
            fragment.resetScrollButton();
        }

        // While scrolling down with unread messages and no scroll load running, the message just
        // below the visible range is checked. Status 7 on that message shows the button together
        // with its loading animation.
        if (dy > 0
                && fragment.unreadCount > 0
                && !fragment.scrollLoading
                && lastVisible < fragment.chatAdapter.getItemCount() - 1) {
            BotMessage nextMessage = fragment.chatAdapter
                    .getMessageAt(lastVisible + 1);
            if (nextMessage.status == 7
                    && fragment.binding.scrollDownButton.getVisibility() == View.GONE) {
                fragment.fadeIn(fragment.binding.scrollDownButton);
                fragment.startLoadingAnimation();
            }
        }
    }
}
