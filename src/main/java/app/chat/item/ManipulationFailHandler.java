/*
 * No-argument callback for a failed operation. It hides the fragment's progress indicator, then
 * shows the manipulation_failed message and returns Unit, keeping no state beyond the fragment.
 */
package app.chat.item;

import com.galdarel.messenger.R;
import com.galdarel.messenger.ui.chat.item.ItemChatFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ManipulationFailHandler extends Lambda<Unit> implements Function0<Unit> {
    public final ItemChatFragment fragment;

    public ManipulationFailHandler(ItemChatFragment fragment) {
        super(0);
        this.fragment = fragment;
    }

    @Override
    public Unit invoke() {
        this.fragment.hideProgress();
        this.fragment.showMessageRes(R.string.manipulation_failed);
        return Unit.INSTANCE;
    }
}
