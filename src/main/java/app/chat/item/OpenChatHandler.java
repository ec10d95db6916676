/*
 * Receives the conversation from a create-or-open request and routes the user to it. After
 * progress is hidden, an id above -1 counts as success. Tablets open the conversation in place and
 * go back from the current screen, while phones start ChatActivity with a slide transition. Any id
 * of -1 or lower shows a failure message instead.
 */
package app.chat.item;

import android.content.Intent;

import com.galdarel.messenger.R;
import com.galdarel.messenger.base.BaseActivity;
import com.galdarel.messenger.data.db.table.Conversation;
import com.galdarel.messenger.ui.chat.ChatActivity;
import com.galdarel.messenger.ui.chat.item.ItemChatFragment;

import app.ui.util.DeviceUtils;
import app.util.Preconditions;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class OpenChatHandler extends Lambda<Unit> implements Function1<Conversation, Unit> {

    public final ItemChatFragment fragment;

    public OpenChatHandler(ItemChatFragment fragment) {
        super(1);
        this.fragment = fragment;
    }

    @Override
    public Unit invoke(Conversation conversation) {
        Intrinsics.checkNotNullParameter(conversation, "conversation");
        fragment.hideProgress();
        // -1 and below mean creation failed; 0 is treated as a valid id.
        if (conversation.id > -1) {
            // A detached fragment has nothing to navigate from, so the result is dropped silently.
            if (fragment.getContext() == null) {
                return Unit.INSTANCE;
            }
            if (DeviceUtils.isTablet(fragment.requireContext())) {
                Preconditions.openConversation(conversation, null, null, null);
                fragment.requireActivity().onBackPressed();
            } else {
                Intent chatIntent = ChatActivity.createIntent(fragment.requireActivity(), conversation);
                chatIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Without a host activity the intent is built but never started.
                BaseActivity baseActivity = (BaseActivity) fragment.getActivity();
                if (baseActivity != null) {
                    baseActivity.startActivityWithSlide(chatIntent);
                }
            }
        } else {
            fragment.showMessageRes(R.string.create_message_failed);
        }
        return Unit.INSTANCE;
    }
}
