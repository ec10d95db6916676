/*
 * Changes the fragment's call-controls views when its bottom sheet changes state. Only the
 * expanded and hidden states do anything; slide progress and all other states are ignored. Each
 * step reads fragment.callControlsBinding again and skips any view whose binding or view is null,
 * so a cleared binding is tolerated.
 */
package app.chat.item;

import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.galdarel.messenger.R;
import com.galdarel.messenger.ui.chat.item.ItemChatFragment;

import ui.chat.presenter.audio.AudioPlayer;
import app.ui.binding.AudioMessageBinding;

import kotlin.jvm.internal.Intrinsics;

public final class ChatSheetCallback extends BottomSheetBehavior.BottomSheetCallback {
    public final ItemChatFragment fragment;

    public ChatSheetCallback(ItemChatFragment itemChatFragment) {
        this.fragment = itemChatFragment;
    }

    @Override
    public void onSlide(View view, float slideOffset) {
        // Nothing runs after the null check, so the slide offset has no effect.
        Intrinsics.checkNotNullParameter(view, "bottomSheet");
    }

    @Override
    public void onStateChanged(View view, int newState) {
        Intrinsics.checkNotNullParameter(view, "bottomSheet");
        // Expanded: the container gets the color_qrcode background.
        if (newState == BottomSheetBehavior.STATE_EXPANDED) {
            AudioMessageBinding binding = this.fragment.callControlsBinding;
            if (binding != null) {
                ViewGroup container = binding.container;
                if (container != null) {
                    container.setBackgroundColor(ContextCompat.getColor(this.fragment.requireContext(), R.color.color_qrcode));
                }
            }
        } else if (newState == BottomSheetBehavior.STATE_HIDDEN) {
            AudioMessageBinding binding = this.fragment.callControlsBinding;
            if (binding != null) {
                ViewGroup container = binding.container;
                if (container != null) {
                    container.setBackgroundColor(ContextCompat.getColor(this.fragment.requireContext(), R.color.transparent));
                }
            }
            AudioMessageBinding containerBinding = this.fragment.callControlsBinding;
            // The root is looked up separately from the container, so a missing container does not
            // stop the root from being hidden.
            CoordinatorLayout coordinatorLayout = containerBinding != null ? containerBinding.root : null;
            if (coordinatorLayout != null) {
                coordinatorLayout.setVisibility(View.GONE);
            }
            AudioMessageBinding bodyBinding = this.fragment.callControlsBinding;
            ViewGroup bodyLayout = bodyBinding != null ? bodyBinding.bodyLayout : null;
            if (bodyLayout != null) {
                bodyLayout.setVisibility(View.GONE);
            }
            AudioPlayer audioPlayer = this.fragment.audioPlayer;
            // Unlike the bindings, audioPlayer is required here. If it is null, this check throws,
            // and the sticker views are left in place because removeStickerViews is never reached.
            Intrinsics.checkNotNull(audioPlayer);
            audioPlayer.restart();
            this.fragment.removeStickerViews();
        }
    }
}
