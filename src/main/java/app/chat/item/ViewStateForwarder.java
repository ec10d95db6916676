package app.chat.item;

import com.galdarel.messenger.ui.chat.item.ItemChatFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Forwards a message action to the fragment showing UI for the chat.
 *
 */
public final class ViewStateForwarder extends Lambda<Unit> implements Function1<ChatActionEvent, Unit> {
	
	/**
	 * Reference to the fragment showing messages.
	 *
	 */
	public final ItemChatFragment fragment;
	
	public ViewStateForwarder(ItemChatFragment fragment) {
		super(1);
		this.fragment = fragment;
	}
	
	/**
	 * Invoke the lambda.
	 *
	 */
	@Override
	public Unit invoke(ChatActionEvent it) {
		// Every posted action goes straight to the fragment's handler; nothing is filtered here.
		Intrinsics.checkNotNullExpressionValue(it, "it");
		ItemChatFragment.handleMessageEvent(fragment, it);
		return Unit.INSTANCE;
	}
	
}
