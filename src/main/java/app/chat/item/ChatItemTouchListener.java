/*
 * Touch listener that hands every touch event on its view to the fragment's onChatTouched.
 */
package app.chat.item;

import android.view.MotionEvent;
import android.view.View;

import com.galdarel.messenger.ui.chat.item.ItemChatFragment;

public final class ChatItemTouchListener implements View.OnTouchListener {
    private final ItemChatFragment fragment;

    public ChatItemTouchListener(final ItemChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onTouch(final View v, final MotionEvent event) {
        ItemChatFragment.onChatTouched(this.fragment, v, event);
        // Returning false leaves the event unconsumed, so the view's own touch handling still
        // runs.
        return false;
    }
}
