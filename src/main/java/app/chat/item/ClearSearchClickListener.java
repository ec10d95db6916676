package app.chat.item;

import android.view.View;

import com.galdarel.messenger.ui.chat.item.ItemChatFragment;

import app.common.widget.click.BaseAdapterHolder;

import h.x.c.j_2;

public final class ClearSearchClickListener extends BaseAdapterHolder {
    public final ItemChatFragment fragment;

    @Override
    public void onSingleClick(View v) {
        j_2.d(v, "v");
        ItemChatFragment.getChatBinding(this.fragment).searchLayout.setVisibility(View.GONE);
        ChatAdapter adapter = this.fragment.adapter;
        if (adapter == null) {
            j_2.b("adapter");
        }

        // Clearing the highlight needs a full refresh, since any visible row may be showing
        // highlighted text.
        adapter.highlightText = "";
        adapter.notifyDataSetChanged();
    }

    public ClearSearchClickListener(ItemChatFragment fragment) {
        this.fragment = fragment;
    }
}
