package app.chat.item;

import android.view.View;

import com.galdarel.messenger.R;
import com.galdarel.messenger.data.db.table.Messages;
import com.galdarel.messenger.ui.chat.item.ItemChatFragment;

import app.chat.item.dto.ChatContentBaseDto;
import app.chat.item.dto.MessageDto;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Handles unread count updates for the conversation header.
 */
public final class UnreadCountHandler extends Lambda implements Function1 {
    public final ItemChatFragment fragment;
    public final ChatContentBaseDto item;

    public UnreadCountHandler(ItemChatFragment fragment, ChatContentBaseDto item) {
        super(1);
        this.fragment = fragment;
        this.item = item;
    }

    @Override
    public Object invoke(Object count) {
        fragment.conversationId = ((Number) count).longValue();
        if (fragment.layoutManager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mLayoutManager");
            throw null;
        }
        int lastItemPosition = fragment.layoutManager.findLastVisibleItemPosition();
        if (fragment.adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
            throw null;
        }
        // Not scrolled to the end: show the unread badge instead of appending right away
        if (fragment.conversationId > 0L && lastItemPosition < fragment.adapter.getItemCount() - 1) {
            if (fragment.getMainBinding().scrollBottomView.getVisibility() == View.GONE) {
                fragment.fadeInView(fragment.getMainBinding().scrollBottomView);
            }

            fragment.getMainBinding().unreadCountView.setVisibility(View.VISIBLE);
            String unreadFormat = fragment.getString(R.string.msg_unread);
            Intrinsics.checkNotNullExpressionValue(unreadFormat, "getString(R.string.msg_unread)");
            String unreadText = String.format(unreadFormat, fragment.conversationId);
            Intrinsics.checkNotNullExpressionValue(unreadText, "format(format, *args)");
            fragment.getMainBinding().unreadCountView.setText(unreadText);

            ChatContentBaseDto lastItem = (ChatContentBaseDto) fragment.adapter.getItem(fragment.adapter.getItemCount() - 1);
            if (lastItem instanceof MessageDto) {
                Messages lastMessage = ((MessageDto) lastItem).message;
                if (fragment.messageViewModel == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("messageViewModel");
                    throw null;
                }
                if (fragment.messageViewModel.getConversation().lastMsgId == lastMessage.messageId) {
                    fragment.adapter.addItem(item);
                    if (item instanceof MessageDto) {
                        fragment.messageViewModel.getConversation().lastMsgId = ((MessageDto) item).message.messageId;
                    }
                }
            }
        } else {
            fragment.adapter.addItem(item);
            if (item instanceof MessageDto) {
                if (fragment.messageViewModel == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("messageViewModel");
                    throw null;
                }
                fragment.messageViewModel.getConversation().lastMsgId = ((MessageDto) item).message.messageId;
            }
        }

        return Unit.INSTANCE;
    }
}
