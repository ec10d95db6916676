package app.chat.item;

import android.content.Context;
import android.view.View;

import com.galdarel.messenger.data.db.table.MessagePin;
import com.galdarel.messenger.ui.chat.item.ItemChatFragment;

import app.chat.item.dto.MessageDto;
import app.chat.reaction.ReactionMenu;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

/**
 * Builds and shows the reaction menu for a message with the given pin.
 */
public final class MessagePinHandler extends Lambda implements Function1 {
    public final ItemChatFragment fragment;

    public final MessageDto item;

    public final View view;

    public final Ref.IntRef pinnedInfo;

    public final int position;

    public MessagePinHandler(ItemChatFragment fragment, MessageDto message, View view, Ref.IntRef pos, int index) {
        super(1);
        this.fragment = fragment;
        item = message;
        this.view = view;
        pinnedInfo = pos;
        position = index;
    }

    @Override
    public Object invoke(Object value) {
        MessagePin it = (MessagePin) value;
        Intrinsics.checkNotNullParameter(it, "it");
        fragment.pinnedMessage = it;
        Context context = fragment.requireContext();
        Intrinsics.checkNotNullExpressionValue(context, "requireContext()");
        if (fragment.adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
            throw null;
        }
        MessageViewModel messageViewModel = fragment.messageViewModel;
        if (messageViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("messageViewModel");
            throw null;
        }
        ReactionMenu reactionMenu = new ReactionMenu(context, item, view, pinnedInfo.element, position, fragment.adapter.contentMaxWidth, false, new java.util.HashMap<>(messageViewModel.aliasBySipId), fragment.pinnedMessage);
        fragment.inputState = reactionMenu;

        ReactionMenu reactionMenu2 = fragment.inputState;
        if (reactionMenu2 != null) {
            reactionMenu2.onReactionSelected = new FragmentMessageUpdateHandler(fragment);
            reactionMenu2.onRecentFilesAction = new SendMessageHandler(fragment);
            reactionMenu2.onForwardClick = new ForwardDtoHandler(fragment);
            reactionMenu2.onSaveClick = new ResendMessageHandler(fragment);
            reactionMenu2.onPinClick = new MessageDeleteHandler(fragment);
            reactionMenu2.onSelectClick = new AdapterRefreshAction(fragment, reactionMenu2);
            reactionMenu2.onEditClick = new EditMessageAction(fragment);
            reactionMenu2.onReplyClick = new MessageDetailHandler(fragment);
            reactionMenu2.onRecallClick = new SingleMessageAdder(fragment);
            reactionMenu2.onCloseClick = new ItemDtoSendHandler(fragment);
            reactionMenu2.onCopyClick = new CallPhoneAction(fragment);
            reactionMenu2.onMediaInfoClick = new ReplyDtoHandler(fragment);
            reactionMenu2.onSharePollClick = new ShareRequestHandler(fragment);
        }
        ReactionMenu reactionMenu3 = fragment.inputState;
        if (reactionMenu3 != null) {
            reactionMenu3.dialog.show();
        }
        return Unit.INSTANCE;
    }
}
