/*
 * Runs the single-tap action of the scroll button 500 ms after DebouncedClickListener posts it. It
 * re-arms the listener, marks the fragment to jump to the end, and asks the presenter how many
 * messages are newer than the last row. If there are any, it switches to loadMode 2, shows the
 * spinner and loads them; if there are none, it scrolls to the last row. The list must hold at
 * least one row, because the last row's message is read.
 */
package com.galdarel.messenger.ui.chatbot;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.galdarel.messenger.data.db.table.BotMessage;

public class ScrollHandler extends Handler {
    public final DebouncedClickListener clickListener;

    @Override
    public void handleMessage(Message msg) {
        // clickPending still false means no second tap came in time; a second tap sets it to true
        // first, so this message then does nothing.
        if (!this.clickListener.clickPending) {
            this.clickListener.clickPending = true;
            clickListener.chatFragment.needsScrollToEnd = true;
            clickListener.chatFragment.scrollTargetIndex = clickListener.chatFragment.chatAdapter.getItemCount() - 1;

            int targetIndex = clickListener.chatFragment.scrollTargetIndex;
            BotMessage lastMessage = clickListener.chatFragment.chatAdapter.getMessageAt(clickListener.chatFragment.chatAdapter.getItemCount() - 1);
            clickListener.chatFragment.presenter.countNewerMessages(clickListener.chatFragment.conversation, lastMessage.rowId, lastMessage.time, (unreadCount -> {
                if(unreadCount > 0) {
                    clickListener.chatFragment.conversation.totalUnread = clickListener.chatFragment.unreadCount;
                    clickListener.chatFragment.loadingHistory = true;
                    clickListener.chatFragment.loadMode = 2;
                    clickListener.chatFragment.addLoadingHeader();
                    clickListener.chatFragment.showScrollLoading();
                    clickListener.chatFragment.presenter.loadNewerMessages(clickListener.chatFragment.conversation, lastMessage, true);
                } else {
                    clickListener.chatFragment.chatLayoutManager.scrollToPositionWithOffset(clickListener.chatFragment.scrollTargetIndex, 0);
                }
            }));
        }
    }

    public ScrollHandler(DebouncedClickListener clickListener, Looper mainLooper) {
        super(mainLooper);
        this.clickListener = clickListener;
    }
}
