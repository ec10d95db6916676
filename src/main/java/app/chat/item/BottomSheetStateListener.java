/*
 * Switches the audio player shown in the chat fragment's bottom sheet between a compact look and a
 * full look whenever the sheet settles. When the sheet collapses, the top controls are hidden, the
 * content background is cleared, the next and repeat buttons fade in, and the divider is removed.
 * When it expands, each of those steps is reversed. When the sheet is hidden, the fragment is
 * asked to refresh. Every step reads fragment.bottomBinding again and skips any view it cannot
 * reach, so a callback that arrives after the binding is cleared changes nothing.
 */
package app.chat.item;

import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.galdarel.messenger.R;
import com.galdarel.messenger.ui.chat.item.ItemChatFragment;

import app.ui.util.ViewAnimations;
import app.ui.binding.AudioPlayerBinding;

import kotlin.jvm.internal.Intrinsics;

public final class BottomSheetStateListener extends BottomSheetBehavior.BottomSheetCallback {
    /**
     * The fragment that owns the player binding. Its bottomBinding is looked up on every access
     * rather than cached, so a binding that is replaced or nulled is picked up at once.
     */
    public final ItemChatFragment fragment;

    public BottomSheetStateListener(ItemChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStateChanged(View bottomSheet, int newState) {
        Intrinsics.checkNotNullParameter(bottomSheet, "bottomSheet");
        // Only the collapsed, expanded and hidden states are handled. Dragging, settling and other
        // states change nothing.
        if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
            AudioPlayerBinding audioPlayerBinding = this.fragment.bottomBinding;
            View view = null;
            ViewGroup viewGroup2 = audioPlayerBinding != null ? audioPlayerBinding.topControls : null;
            if (viewGroup2 != null) {
                viewGroup2.setVisibility(View.INVISIBLE);
            }
            ItemChatFragment itemChatFragment = this.fragment;
            AudioPlayerBinding audioPlayerBinding2 = itemChatFragment.bottomBinding;
            ViewGroup viewGroup3 = audioPlayerBinding2 != null ? audioPlayerBinding2.content : null;
            if (viewGroup3 != null) {
                viewGroup3.setBackgroundColor(ContextCompat.getColor(itemChatFragment.requireContext(), R.color.transparent));
            }
            AudioPlayerBinding audioPlayerBinding3 = this.fragment.bottomBinding;
            // The next button fades in with 0.6 while the repeat button below gets 1.0f, so the
            // two do not end up looking the same.
            float f = (float) 0.6d;
            ViewAnimations.fadeIn(audioPlayerBinding3 != null ? audioPlayerBinding3.nextButton : null, f);
            AudioPlayerBinding audioPlayerBinding4 = this.fragment.bottomBinding;
            ViewAnimations.fadeIn(audioPlayerBinding4 != null ? audioPlayerBinding4.repeatButton : null, 1.0f);
            AudioPlayerBinding audioPlayerBinding5 = this.fragment.bottomBinding;
            if (audioPlayerBinding5 != null) {
                view = audioPlayerBinding5.divider;
            }
            // This early return is the last step of the collapsed branch, so a missing divider
            // skips only the divider change.
            if (view == null) {
                return;
            }
            view.setVisibility(View.GONE);
        } else if (newState == BottomSheetBehavior.STATE_EXPANDED) {
            AudioPlayerBinding audioPlayerBinding6 = this.fragment.bottomBinding;
            ViewGroup viewGroup4 = audioPlayerBinding6 != null ? audioPlayerBinding6.topControls : null;
            if (viewGroup4 != null) {
                viewGroup4.setVisibility(View.VISIBLE);
            }
            ItemChatFragment itemChatFragment2 = this.fragment;
            AudioPlayerBinding audioPlayerBinding7 = itemChatFragment2.bottomBinding;
            ViewGroup viewGroup5 = audioPlayerBinding7 != null ? audioPlayerBinding7.content : null;
            if (viewGroup5 != null) {
                // Expanding replaces the transparent background set on collapse with the
                // color_qrcode resource.
                viewGroup5.setBackgroundColor(ContextCompat.getColor(itemChatFragment2.requireContext(), R.color.color_qrcode));
            }
            AudioPlayerBinding audioPlayerBinding8 = this.fragment.bottomBinding;
            ViewAnimations.fadeOut(audioPlayerBinding8 != null ? audioPlayerBinding8.nextButton : null);
            AudioPlayerBinding audioPlayerBinding9 = this.fragment.bottomBinding;
            ViewAnimations.fadeOut(audioPlayerBinding9 != null ? audioPlayerBinding9.repeatButton : null);
            AudioPlayerBinding audioPlayerBinding10 = this.fragment.bottomBinding;
            View view2 = audioPlayerBinding10 != null ? audioPlayerBinding10.divider : null;
            if (view2 != null) {
                view2.setVisibility(View.VISIBLE);
            }
        } else if (newState == BottomSheetBehavior.STATE_HIDDEN) {
            // Hiding touches no binding views; it only hands off to the fragment's static refresh
            // method.
            ItemChatFragment.onRefreshRequested(this.fragment);
        }
    }

    @Override
    public void onSlide(View bottomSheet, float slideOffset) {
        // Slide offsets are ignored, so the player's look changes only when the sheet settles into
        // a state.
        Intrinsics.checkNotNullParameter(bottomSheet, "bottomSheet");
    }
}
