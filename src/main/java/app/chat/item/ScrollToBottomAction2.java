package app.chat.item;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.galdarel.messenger.ui.chat.item.ItemChatFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Scrolls the chat message list to its last item.
 *
 */
public final class ScrollToBottomAction2 extends Lambda<Unit> implements Function0<Unit> {
	
	/**
	 * Reference to the fragment containing the chat message list.
	 *
	 */
	public final ItemChatFragment fragment;
	
	public ScrollToBottomAction2(ItemChatFragment fragment) {
		super(0);
		this.fragment = fragment;
	}
	
	/**
	 * Invoke the lambda.
	 *
	 */
	@Override
	public Unit invoke() {
		LinearLayoutManager linearLayoutManager = fragment.getMLayoutManager();
		// mLayoutManager must be set before this runs, or an uninitialized-property exception is
		// thrown.
		if (linearLayoutManager == null) {
			Intrinsics.throwUninitializedPropertyAccessException("mLayoutManager");
			throw null;
		}
		// Offset 0 places the last item flush with the layout's start edge.
		linearLayoutManager.scrollToPositionWithOffset(fragment.adapter.getItemCount() - 1, 0);
		return Unit.INSTANCE;
	}
}
