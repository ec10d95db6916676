/*
 * Player callback for one voice message in the chat list that mirrors playback state either on the
 * fragment's call-controls panel or on the message's row in the adapter. Pause, start, progress
 * and completion first check whether that panel's container is visible. If it is, they change only
 * the panel's icon, time text or waveform. Otherwise they find the item's position, record state
 * and position on the adapter's pendingMessage, and post a delayed notifyItemChanged with a Bundle
 * holding message_type, playback and a time value. The toolbar's secondary player is refreshed or
 * faded out to match, and completion clears the adapter's cached message and selected voice item.
 */
package app.chat.item;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.android.library.waveform.WaveformSeekBar;
import com.galdarel.messenger.R;
import com.galdarel.messenger.data.db.table.Messages;
import com.galdarel.messenger.ui.chat.item.ItemChatFragment;

import ui.chat.presenter.audio.AudioPlayer;
import app.chat.item.dto.ChatContentBaseDto;
import app.chat.item.dto.InvalidDto;

import lib.ui.display.util.DisplayUtils;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

public final class VoiceMessagePlaybackListener implements AudioPlayer.PlayerCallback {
    public final ItemChatFragment fragment;
    public final Messages message;
    /**
     * The list item this listener belongs to; every callback looks up its current position with
     * indexOfItem, and the row update is skipped unless that gives a value above -1.
     */
    public final ChatContentBaseDto item;
    /**
     * Shared reference to the message the caller selected; onStart reads it at call time to tell
     * whether a different message is starting.
     */
    public final Ref.ObjectRef<Messages> messageRef;

    /**
     * All four notify helpers make the same payload notifyItemChanged call at a captured position
     * and differ only in which callback posts them; each throws if the adapter is uninitialised
     * when the delayed call runs.
     */
    public static final void notifyPaused(ItemChatFragment itemChatFragment, int index, Bundle bundle) {
        Intrinsics.checkNotNullParameter(itemChatFragment, "this$0");
        Intrinsics.checkNotNullParameter(bundle, "$bundle");
        RecyclerView.Adapter adapter = itemChatFragment.adapter;
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
            throw null;
        }
        // The bundle is passed as the change payload, so the adapter's bind receives the playback
        // keys along with the position.
        adapter.notifyItemChanged(index, bundle);
    }

    public static final void notifyPlaying(ItemChatFragment itemChatFragment, int index, Bundle bundle) {
        Intrinsics.checkNotNullParameter(itemChatFragment, "this$0");
        Intrinsics.checkNotNullParameter(bundle, "$bundle");
        RecyclerView.Adapter adapter = itemChatFragment.adapter;
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
            throw null;
        }
        adapter.notifyItemChanged(index, bundle);
    }

    public static final void notifyStarted(ItemChatFragment itemChatFragment, int index, Bundle bundle) {
        Intrinsics.checkNotNullParameter(itemChatFragment, "this$0");
        Intrinsics.checkNotNullParameter(bundle, "$bundle");
        RecyclerView.Adapter adapter = itemChatFragment.adapter;
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
            throw null;
        }
        adapter.notifyItemChanged(index, bundle);
    }

    public static final void notifyStopped(ItemChatFragment itemChatFragment, int index, Bundle bundle) {
        Intrinsics.checkNotNullParameter(itemChatFragment, "this$0");
        Intrinsics.checkNotNullParameter(bundle, "$bundle");
        RecyclerView.Adapter adapter = itemChatFragment.adapter;
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
            throw null;
        }
        adapter.notifyItemChanged(index, bundle);
    }

    @Override
    public void onPause() {
        var voiceLayout = fragment.callControlsBinding;
        // The panel counts as showing only when its binding and container exist and it is VISIBLE;
        // GONE and INVISIBLE both take the list path.
        boolean visible = voiceLayout != null && voiceLayout.container != null && voiceLayout.container.getVisibility() == View.VISIBLE;
        if (visible) {
            var callControlBinding = fragment.callControlsBinding;
            AppCompatImageView ivStatus = callControlBinding == null ? null : callControlBinding.playIcon;
            if (ivStatus != null)
                ivStatus.setImageDrawable(ContextCompat.getDrawable(fragment.requireContext(), R.drawable.ic_voice_play_received));
            // With the panel showing, the list row and pendingMessage are left unchanged.
            return;
        }

        // The adapter must be initialised; each read of it below rechecks this and throws the
        // uninitialized-property error if it is null.
        ChatAdapter adapter = fragment.adapter;
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
            throw null;
        }

        int pos = adapter.indexOfItem(item);
        if (pos > -1) {
            Bundle bundle = new Bundle();
            bundle.putInt("message_type", message.type);
            bundle.putSerializable("playback", Messages.PlayState.PAUSE);
            MessageAdapter adapterHere = fragment.adapter;
            if (adapterHere == null) {
                Intrinsics.throwUninitializedPropertyAccessException("adapter");
                throw null;
            }

            // The pause state is stored on pendingMessage at once, while the row redraw is posted
            // 50 ms later using the position captured now.
            adapterHere.pendingMessage.state = Messages.PlayState.PAUSE;
            fragment.mainHandler.postDelayed(() -> notifyPaused(fragment, pos, bundle), 50);
            MessageAdapter adapterRef = fragment.adapter;
            if (adapterRef == null) {
                Intrinsics.throwUninitializedPropertyAccessException("adapter");
                throw null;
            }
            // updateVoiceMessageView receives the same pendingMessage that was just set to PAUSE.
            fragment.updateVoiceMessageView(adapterRef.pendingMessage);
        }
    }

    /**
     * Resume changes nothing in the UI.
     */
    @Override
    public void onResume() {

    }

    @Override
    public void onStart() {
        MessageAdapter adapter = fragment.adapter;
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
            throw null;
        }
        // START and a zero position are written before the panel check, so they are set on both
        // paths; lastReadId is where onProgress stores the playback position.
        adapter.pendingMessage.state = Messages.PlayState.START;
        var adapterRef = fragment.adapter;
        if (adapterRef == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
            throw null;
        }
        adapterRef.pendingMessage.lastReadId = 0L;
        var voiceLayout = fragment.callControlsBinding;
        boolean visible = voiceLayout != null && voiceLayout.container != null && voiceLayout.container.getVisibility() == View.VISIBLE;
        if (visible) {
            var callControlBinding = fragment.callControlsBinding;
            AppCompatImageView ivStatus = callControlBinding == null ? null : callControlBinding.playIcon;
            if (ivStatus != null)
                ivStatus.setImageDrawable(ContextCompat.getDrawable(fragment.requireContext(), R.drawable.ic_voice_play_listening));
            return;
        }
        ChatAdapter chatAdapter = fragment.adapter;
        if (chatAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
            throw null;
        }
        int pos = chatAdapter.indexOfItem(item);
        if (pos > -1) {
            Bundle bundle = new Bundle();
            bundle.putInt("message_type", message.type);
            bundle.putSerializable("playback", Messages.PlayState.START);
            MessageAdapter adapterHere = fragment.adapter;
            if (adapterHere == null) {
                Intrinsics.throwUninitializedPropertyAccessException("adapter");
                throw null;
            }

            adapterHere.pendingMessage.state = Messages.PlayState.START;
            // Start redraws after 100 ms, compared with 50 ms for pause and 10 ms for progress.
            fragment.mainHandler.postDelayed(() -> notifyStarted(fragment, pos, bundle), 100);
        }
        // A negative id skips the comparison and goes straight to the toolbar refresh below.
        if (messageRef.element.messageId > -1L) {
            MessageAdapter adapterNow = fragment.adapter;
            if (adapterNow == null) {
                Intrinsics.throwUninitializedPropertyAccessException("adapter");
                throw null;
            }
            // another voice message was playing: close its player and stop it
            if (messageRef.element.messageId != adapterNow.pendingMessage.messageId) {
                // If a different message is starting, the toolbar player is faded out and its file
                // panel removed, but only if it is showing; playback is stopped either way and the
                // refresh below is skipped.
                var layoutAudio = fragment.toolbarBinding;
                boolean playerVisible = layoutAudio != null && layoutAudio.secondaryRoot != null && layoutAudio.secondaryRoot.getVisibility() == View.VISIBLE;
                if (playerVisible) {
                    var layoutAudioHere = fragment.toolbarBinding;
                    fragment.fadeOutView(layoutAudioHere == null ? null : layoutAudioHere.secondaryRoot);
                    fragment.removeFilePanel();
                }
                fragment.stopAudioPlayback();
                return;
            }
        }
        var layoutAudio = fragment.toolbarBinding;
        boolean playerVisible = layoutAudio != null && layoutAudio.secondaryRoot != null && layoutAudio.secondaryRoot.getVisibility() == View.VISIBLE;
        // Only a visible toolbar player is refreshed with pendingMessage.
        if (playerVisible) {
            MessageAdapter adapterNow = fragment.adapter;
            if (adapterNow == null) {
                Intrinsics.throwUninitializedPropertyAccessException("adapter");
                throw null;
            }
            fragment.updateVoiceMessageView(adapterNow.pendingMessage);
        }
    }

    @Override
    public void onProgress(long position, long duration, boolean fromUser) {
        var voiceLayout = fragment.callControlsBinding;
        boolean visible = voiceLayout != null && voiceLayout.container != null && voiceLayout.container.getVisibility() == View.VISIBLE;
        if (visible) {
            // Remaining time is written only while it is above zero, so at the end the last
            // positive value stays on screen.
            long remaining = duration - position;
            if (remaining > 0L) {
                var callControlBinding = fragment.callControlsBinding;
                TextView tvDuration = callControlBinding == null ? null : callControlBinding.durationText;
                if (tvDuration != null)
                    tvDuration.setText(DisplayUtils.formatDuration(remaining));
            }

            // Progress is a percentage: a position of 30,000 in a duration of 120,000 gives 25.0.
            // With a duration of 0 the float division gives infinity or NaN instead of throwing.
            float progress = (float) (position * 100L) / duration;
            var callControlBinding = fragment.callControlsBinding;
            WaveformSeekBar wsb = callControlBinding == null ? null : callControlBinding.waveform;
            if (wsb != null)
                wsb.setProgress(progress);

            return;
        }
        ChatAdapter adapter = fragment.adapter;
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
            throw null;
        }

        int pos = adapter.indexOfItem(item);
        if (pos > -1) {
            Bundle bundle = new Bundle();
            bundle.putInt("message_type", message.type);
            bundle.putSerializable("playback", Messages.PlayState.PLAYING);
            // time_tick carries the raw position in the unit the player reports.
            bundle.putLong("time_tick", position);
            MessageAdapter adapterHere = fragment.adapter;
            if (adapterHere == null) {
                Intrinsics.throwUninitializedPropertyAccessException("adapter");
                throw null;
            }

            // lastReadId holds the running position, which onStart resets to 0.
            adapterHere.pendingMessage.lastReadId = position;
            var adapterRef = fragment.adapter;
            if (adapterRef == null) {
                Intrinsics.throwUninitializedPropertyAccessException("adapter");
                throw null;
            }

            adapterRef.pendingMessage.state = Messages.PlayState.PLAYING;
            // Progress uses the shortest delay, 10 ms, because it fires repeatedly during
            // playback.
            fragment.mainHandler.postDelayed(() -> notifyPlaying(fragment, pos, bundle), 10);
            var layoutAudio = fragment.toolbarBinding;
            boolean playerVisible = layoutAudio != null && layoutAudio.secondaryRoot != null && layoutAudio.secondaryRoot.getVisibility() == View.VISIBLE;
            if (playerVisible) {
                MessageAdapter adapterNow = fragment.adapter;
                if (adapterNow == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("adapter");
                    throw null;
                }
                fragment.updateVoiceMessageView(adapterNow.pendingMessage);
            }
        }
    }

    @Override
    public void onCompletion(long time) {
        MessageAdapter adapter = fragment.adapter;
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
            throw null;
        }
        // STOP is stored before the panel check, so the state ends as stopped on both paths.
        adapter.pendingMessage.state = Messages.PlayState.STOP;
        var voiceLayout = fragment.callControlsBinding;
        boolean visible = voiceLayout != null && voiceLayout.container != null && voiceLayout.container.getVisibility() == View.VISIBLE;
        if (visible) {
            var callControlBinding = fragment.callControlsBinding;
            AppCompatImageView ivStatus = callControlBinding == null ? null : callControlBinding.playIcon;
            if (ivStatus != null)
                ivStatus.setImageDrawable(ContextCompat.getDrawable(fragment.requireContext(), R.drawable.ic_voice_play_received));
            // On the panel, the waveform goes back to 0 and the time text shows the time passed to
            // onCompletion.
            var callControlBindingHere = fragment.callControlsBinding;
            WaveformSeekBar wsb = callControlBindingHere == null ? null : callControlBindingHere.waveform;
            if (wsb != null)
                wsb.setProgress(0F);
            var callControlBindingConst = fragment.callControlsBinding;
            TextView tvDuration = callControlBindingConst == null ? null : callControlBindingConst.durationText;
            if (tvDuration != null)
                tvDuration.setText(DisplayUtils.formatDuration(time));

            return;
        }
        ChatAdapter chatAdapter = fragment.adapter;
        if (chatAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
            throw null;
        }
        int pos = chatAdapter.indexOfItem(item);
        if (pos > -1) {
            Bundle bundle = new Bundle();
            bundle.putInt("message_type", message.type);
            bundle.putSerializable("playback", Messages.PlayState.STOP);
            // The duration in the payload comes from the message's lastSentId, not from the time
            // argument.
            bundle.putLong("duration", message.lastSentId);
            MessageAdapter adapterHere = fragment.adapter;
            if (adapterHere == null) {
                Intrinsics.throwUninitializedPropertyAccessException("adapter");
                throw null;
            }

            // The cached message and the selected voice item are reset to empty values before the
            // delayed notify is posted.
            adapterHere.setCachedMessages(new Messages());
            var adapterRef = fragment.adapter;
            if (adapterRef == null) {
                Intrinsics.throwUninitializedPropertyAccessException("adapter");
                throw null;
            }

            adapterRef.setChatVoiceDtoSelected(new InvalidDto());
            fragment.mainHandler.postDelayed(() -> notifyStopped(fragment, pos, bundle), 100);
            MessageAdapter adapterNow = fragment.adapter;
            if (adapterNow == null) {
                Intrinsics.throwUninitializedPropertyAccessException("adapter");
                throw null;
            }
            fragment.updateVoiceMessageView(adapterNow.pendingMessage);
        }
        // The toolbar fade-out runs whether or not the item was found in the list.
        var layoutAudio = fragment.toolbarBinding;
        boolean playerVisible = layoutAudio != null && layoutAudio.secondaryRoot != null && layoutAudio.secondaryRoot.getVisibility() == View.VISIBLE;
        if (playerVisible) {
            var layoutAudioHere = fragment.toolbarBinding;
            fragment.fadeOutView(layoutAudioHere == null ? null : layoutAudioHere.secondaryRoot);
            fragment.removeFilePanel();
        }
        MessageAdapter adapterLast = fragment.adapter;
        if (adapterLast == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
            throw null;
        }
        // The reset is repeated here so it also happens when the item is missing; when the item
        // was found, it runs twice.
        adapterLast.setCachedMessages(new Messages());
        MessageAdapter adapterFinal = fragment.adapter;
        if (adapterFinal == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
            throw null;
        }
        adapterFinal.setChatVoiceDtoSelected(new InvalidDto());
    }

    @Override
    public void onPrepared(long duration) {
        var voiceLayout = fragment.callControlsBinding;
        // This checks the visibility of the duration text itself rather than the panel container,
        // and it only writes the total length.
        boolean visible = voiceLayout != null && voiceLayout.durationText != null && voiceLayout.durationText.getVisibility() == View.VISIBLE;
        if (visible) {
            var callControlBinding = fragment.callControlsBinding;
            TextView tvDuration = callControlBinding == null ? null : callControlBinding.durationText;
            if (tvDuration != null)
                tvDuration.setText(DisplayUtils.formatDuration(duration));
        }
    }

    /**
     * message supplies the type and stored duration for the payloads; messageRef is read only when
     * onStart runs, so a later change to the reference is seen.
     */
    public VoiceMessagePlaybackListener(ItemChatFragment itemChatFragment, ChatContentBaseDto chatContentVoiceDTO, Messages message, Ref.ObjectRef<Messages> objectRef) {
        this.fragment = itemChatFragment;
        this.item = chatContentVoiceDTO;
        this.message = message;
        this.messageRef = objectRef;
    }
}
