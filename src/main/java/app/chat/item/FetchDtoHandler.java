/*
 * Callback that merges a fetched ChatContentBaseDto into the fragment's messages through
 * addOrUpdateMessage. It then calls CommonHelpers.initMessageStore when
 * SettingsStore.shouldInitStore agrees for the fragment's context.
 */
package app.chat.item;

import com.galdarel.messenger.ui.chat.item.ItemChatFragment;

import app.common.helpers.CommonHelpers;
import app.chat.item.dto.ChatContentBaseDto;
import app.ui.util.SettingsStore;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class FetchDtoHandler extends Lambda<Unit> implements Function1<ChatContentBaseDto, Unit> {
    public final ItemChatFragment fragment;

    public FetchDtoHandler(ItemChatFragment fragment) {
        super(1);
        this.fragment = fragment;
    }

    @Override
    public Unit invoke(ChatContentBaseDto chatContentBaseDto) {
        ChatContentBaseDto chatContentBaseDto2 = chatContentBaseDto;
        Intrinsics.checkNotNullParameter(chatContentBaseDto2, "it");
        ItemChatFragment.addOrUpdateMessage(this.fragment, chatContentBaseDto2);
        // requireContext throws IllegalStateException if the fragment is no longer attached. By
        // then the message update above has already run.
        if (SettingsStore.shouldInitStore(this.fragment.requireContext())) {
            CommonHelpers.initMessageStore();
        }
        return Unit.INSTANCE;
    }
}
