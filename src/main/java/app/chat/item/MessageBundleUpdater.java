package app.chat.item;

import android.os.Bundle;

import com.galdarel.messenger.ui.chat.item.ItemChatFragment;

import app.chat.item.dto.ChatContentBaseDto;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Updates the given message bundle with UI settings for a message item.
 *
 */
public final class MessageBundleUpdater extends Lambda<Unit> implements Function1<ChatContentBaseDto, Unit> {
	
	/**
	 * Bundle that will be updated.
	 *
	 */
	public final Object bundle;
	
	/**
	 * Reference to the {@link ItemChatFragment} containing message data.
	 *
	 */
	public final ItemChatFragment fragment;
	
	public MessageBundleUpdater(Object bundle, ItemChatFragment fragment) {
		super(1);
		this.bundle = bundle;
		this.fragment = fragment;
	}
	
	/**
	 * Invoke the lambda.
	 *
	 */
	@Override
	public Unit invoke(ChatContentBaseDto msgDto) {
		// bundle is typed Object but must be a Bundle, or the casts below fail. The DTO goes into
		// the same bundle that is passed as the payload. indexOfItem's result is passed on
		// unchanged, even for an item the adapter does not hold.
		Intrinsics.checkNotNullParameter(msgDto, "msgDto");
		// Store the item in the payload bundle
		((Bundle) bundle).putSerializable("A6Y6U", msgDto);
		// Update the UI for the item
		fragment.adapter.updateItemWithPayload(fragment.adapter.indexOfItem(msgDto), msgDto, (Bundle) bundle);
		return Unit.INSTANCE;
	}
}
