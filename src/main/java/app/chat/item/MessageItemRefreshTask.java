/*
 * Confirmation dialog tied to one chat item and its file. Cancelling resets that item's row to a
 * non-playing state through a partial adapter update and then toggles voice recording. Confirming
 * clears a toggle state through applyToggleState and then hands the item and file to the
 * fragment's file-selection handler.
 */
package app.chat.item;

import android.content.Context;
import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.galdarel.messenger.data.db.table.Messages;
import com.galdarel.messenger.data.db.table.RecentFile;
import com.galdarel.messenger.ui.chat.item.ItemChatFragment;

import app.chat.base.ConfirmDialog;
import app.chat.item.dto.ChatContentBaseDto;

public final class MessageItemRefreshTask extends ConfirmDialog {
    public final ItemChatFragment fragment;
    public final ChatContentBaseDto chatItem;
    public final RecentFile recentFile;
    public final Messages message;

    public MessageItemRefreshTask(ItemChatFragment fragment, ChatContentBaseDto chatItem, RecentFile recentFile, Messages message, Context context) {
        super(context);
        this.fragment = fragment;
        this.chatItem = chatItem;
        this.recentFile = recentFile;
        this.message = message;
    }

    @Override
    public void onCancel() {
        ChatAdapter adapter = this.fragment.adapter;
        int position = adapter.indexOfItem(this.chatItem);
        // indexOfItem gives -1 when the item is no longer in the adapter; in that case only the
        // recording toggle happens.
        if (position > -1) {
            Bundle payload = new Bundle();
            payload.putInt("message_type", this.message.type);
            payload.putSerializable("playback", Messages.PlayState.NONE);
            payload.putLong("duration", this.message.lastSentId);
            RecyclerView.Adapter itemAdapter = this.fragment.adapter;
            // Passing the bundle as a payload asks RecyclerView for a partial rebind of that row
            // rather than a full one. The duration value comes from message.lastSentId.
            itemAdapter.notifyItemChanged(position, payload);
        }

        this.fragment.toggleVoiceRecording();
    }

    @Override
    public void onConfirm() {
        // The toggle state is applied before the file is handed over, with the same arguments on
        // every confirm.
        ItemChatFragment.applyToggleState(this.fragment, false, true);
        this.fragment.handleFileSelection(this.chatItem, this.recentFile, true);
    }
}
