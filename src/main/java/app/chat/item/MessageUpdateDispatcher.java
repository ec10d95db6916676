/*
 * Kotlin function object that refreshes the status of one chat row. It finds the DTO's position in
 * the adapter and, when the DTO is found, schedules a partial rebind carrying the message's type
 * and state.
 */
package app.chat.item;

import android.os.Bundle;

import com.galdarel.messenger.data.db.table.Messages;
import com.galdarel.messenger.ui.chat.item.ItemChatFragment;

import app.chat.item.dto.ChatContentBaseDto;
import app.chat.item.dto.MessageDto;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Updates the UI on receiving a message event.
 *
 */
public final class MessageUpdateDispatcher extends Lambda<Unit> implements Function1<ChatContentBaseDto, Unit> {
	
	/**
	 * Reference to the fragment containing messages.
	 *
	 */
	public final ItemChatFragment fragment;
	
	public MessageUpdateDispatcher(ItemChatFragment fragment) {
		super(1);
		this.fragment = fragment;
	}
	
	/**
	 * Invoke the lambda.
	 *
	 */
	@Override
	public Unit invoke(ChatContentBaseDto it) {
		Intrinsics.checkNotNullParameter(it, "it");
		int index = fragment.adapter.indexOfItem(it);
		// Only a non-negative index leads to an update, and the DTO must then be a MessageDto
		// because of the cast.
		if (index > -1) {
			final Messages message = ((MessageDto) it).message;
			
			// Show UI for updated message status
			Bundle bundle = new Bundle();
			bundle.putInt("message_type", message.type);
			bundle.putSerializable("playback", message.state);
			bundle.putBoolean("update_status", true);
			// The position is read now and used when the runnable runs 10 ms later; the bundle is
			// passed as a notifyItemChanged payload, so the adapter can rebind only what changed.
			fragment.mainHandler.postDelayed(() -> fragment.adapter.notifyItemChanged(index, bundle), 10L);
		}
		return Unit.INSTANCE;
	}
	
}
