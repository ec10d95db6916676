package app.chat.item;

import android.view.View;

import com.galdarel.messenger.ui.chat.item.ItemChatFragment;

import app.pin.widget.view.BaseAdapterHolder;

import kotlin.jvm.internal.Intrinsics;

public final class ChatClickListener2 extends BaseAdapterHolder {
    public final ItemChatFragment fragment;

    public ChatClickListener2(ItemChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intrinsics.checkNotNullParameter(v, "v");
        ItemChatFragment.openConversationDetails(fragment);
    }
}
