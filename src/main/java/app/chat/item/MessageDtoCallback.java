/*
 * Kotlin function object that takes a chat content DTO and puts it in the fragment's list: it
 * calls removeFirstPlaceholder on the fragment first, then hands the DTO to insertChatItem.
 */
package app.chat.item;

import com.galdarel.messenger.ui.chat.item.ItemChatFragment;

import app.chat.item.dto.ChatContentBaseDto;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class MessageDtoCallback extends Lambda<Unit> implements Function1<ChatContentBaseDto, Unit> {
	
	/**
	 * Reference to the fragment including the message list and data.
	 *
	 */
	public final ItemChatFragment fragment;
	
	public MessageDtoCallback(ItemChatFragment fragment) {
		super(1);
		this.fragment = fragment;
	}
	
	/**
	 * Invoke the lambda.
	 *
	 */
	@Override
	public Unit invoke(ChatContentBaseDto dto) {
		// A null DTO fails here, before either fragment call runs.
		Intrinsics.checkNotNullParameter(dto, "dto");
		fragment.removeFirstPlaceholder();
		ItemChatFragment.insertChatItem(fragment, dto);
		return Unit.INSTANCE;
	}
	
}
