/*
 * Keeps the bottom audio bar in step with an AudioPlayer. The progress callbacks update the
 * remaining-time text and the waveform position, and the other callbacks swap the rewind button's
 * icon between ic_voice_play_received and ic_voice_play_listening. Every callback first requires
 * the fragment's adapter and returns without changes while adapter.pendingMessage has a messageId
 * above -1. The bar views are reached through the fragment's bottomBinding, which may be null;
 * each access checks it again, so a null binding just skips that view update.
 */
package app.chat.item;

import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import ui.chat.presenter.audio.AudioPlayer;
import lib.ui.display.util.DisplayUtils;
import app.ui.binding.AudioPlayerBinding;

import com.android.library.waveform.WaveformSeekBar;
import com.galdarel.messenger.R;
import com.galdarel.messenger.ui.chat.item.ItemChatFragment;

import kotlin.jvm.internal.Intrinsics;

public final class VoicePlaybackListener implements AudioPlayer.PlayerCallback {

    /**
     * Fragment whose adapter and bottomBinding are read on each callback rather than cached here.
     */
    public final ItemChatFragment chatFragment;

    public VoicePlaybackListener(ItemChatFragment itemChatFragment) {
        this.chatFragment = itemChatFragment;
    }

    @Override
    public void onProgress(long position, long duration, boolean isPlaying) {
        ItemChatFragment itemChatFragment = this.chatFragment;

        ChatAdapter chatAdapter = itemChatFragment.adapter;
        WaveformSeekBar waveform = null;
        // An uninitialized adapter throws UninitializedPropertyAccessException here, as in every
        // callback of this listener.
        if (chatAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
            throw null;
        }
        // A pending message with an id above -1 suppresses all bar updates; an id of -1 or lower
        // lets them through.
        if (chatAdapter.pendingMessage.messageId > -1) {
            return;
        }
        // Remaining time is shown only when positive, e.g. position 30000 of 120000 shows
        // formatDuration(90000); at or past the end the text keeps its last value.
        long remained = duration - position;
        if (remained > 0) {
            AudioPlayerBinding binding = itemChatFragment.bottomBinding;
            TextView durationText;
            if (binding != null) {
                durationText = binding.durationText;
            } else {
                durationText = null;
            }
            if (durationText != null) {
                durationText.setText(DisplayUtils.DensityUtils.formatDuration(remained));
            }
        }
        // Percent of the track played, multiplied as a long before the float division: 30000 of
        // 120000 gives 25.0.
        float progress = (float) (position * 100L) / duration;
        // The binding is read again rather than reused, and a null binding skips the waveform
        // update.
        AudioPlayerBinding binding = this.chatFragment.bottomBinding;
        if (binding != null) {
            waveform = binding.waveform;
        }
        if (waveform != null) {
            waveform.setProgress(progress);
        }
    }

    @Override
    public void onCompletion(long duration) {
        ItemChatFragment itemChatFragment = this.chatFragment;

        ChatAdapter chatAdapter = itemChatFragment.adapter;
        TextView durationText = null;
        if (chatAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
            throw null;
        }
        if (chatAdapter.pendingMessage.messageId > -1) {
            return;
        }

        // On completion three views are reset in turn: the icon goes back to
        // ic_voice_play_received, the waveform to 0, and the text to the full duration.
        AudioPlayerBinding binding = itemChatFragment.bottomBinding;
        if (binding != null) {
            AppCompatImageView rewindButton = binding.rewindButton;
            if (rewindButton != null) {
                rewindButton.setImageDrawable(
                        ContextCompat.getDrawable(itemChatFragment.requireContext(), R.drawable.ic_voice_play_received));
            }
        }
        AudioPlayerBinding binding2 = this.chatFragment.bottomBinding;
        WaveformSeekBar waveform;
        if (binding2 != null) {
            waveform = binding2.waveform;
        } else {
            waveform = null;
        }
        if (waveform != null) {
            waveform.setProgress(0f);
        }
        AudioPlayerBinding binding3 = this.chatFragment.bottomBinding;
        if (binding3 != null) {
            durationText = binding3.durationText;
        }
        if (durationText != null) {
            // Shows the whole duration passed to onCompletion rather than a remaining time of
            // zero.
            durationText.setText(DisplayUtils.DensityUtils.formatDuration(duration));
        }
    }

    @Override
    public void onPause() {
        ItemChatFragment itemChatFragment = this.chatFragment;

        ChatAdapter chatAdapter = itemChatFragment.adapter;
        if (chatAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
            throw null;
        }
        if (chatAdapter.pendingMessage.messageId > -1) {
            return;
        }
        AudioPlayerBinding binding = itemChatFragment.bottomBinding;
        if (binding != null) {
            AppCompatImageView rewindButton = binding.rewindButton;
            if (rewindButton != null) {
                // Pause uses the same icon as completion and prepare.
                rewindButton.setImageDrawable(
                        ContextCompat.getDrawable(itemChatFragment.requireContext(), R.drawable.ic_voice_play_received));
            }
        }
    }

    @Override
    public void onResume() {
        ItemChatFragment itemChatFragment = this.chatFragment;

        ChatAdapter chatAdapter = itemChatFragment.adapter;
        if (chatAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
            throw null;
        }
        if (chatAdapter.pendingMessage.messageId > -1) {
            return;
        }
        AudioPlayerBinding binding = itemChatFragment.bottomBinding;
        if (binding != null) {
            AppCompatImageView rewindButton = binding.rewindButton;
            if (rewindButton != null) {
                // Resume shows ic_voice_play_listening, the same icon as onStart.
                rewindButton.setImageDrawable(
                        ContextCompat.getDrawable(itemChatFragment.requireContext(), R.drawable.ic_voice_play_listening));
            }
        }
    }

    @Override
    public void onStart() {
        ItemChatFragment itemChatFragment = this.chatFragment;

        ChatAdapter chatAdapter = itemChatFragment.adapter;
        if (chatAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
            throw null;
        }
        if (chatAdapter.pendingMessage.messageId > -1) {
            return;
        }

        AudioPlayerBinding binding = itemChatFragment.bottomBinding;
        if (binding != null) {
            AppCompatImageView rewindButton = binding.rewindButton;
            if (rewindButton != null) {
                // Same icon as onResume, so starting and resuming leave the button looking the
                // same.
                rewindButton.setImageDrawable(
                        ContextCompat.getDrawable(itemChatFragment.requireContext(), R.drawable.ic_voice_play_listening));
            }
        }
    }

    @Override
    public void onPrepared(long duration) {
        ItemChatFragment itemChatFragment = this.chatFragment;

        ChatAdapter chatAdapter = itemChatFragment.adapter;
        if (chatAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
            throw null;
        }
        if (chatAdapter.pendingMessage.messageId > -1) {
            return;
        }
        AudioPlayerBinding binding = itemChatFragment.bottomBinding;
        if (binding != null) {
            AppCompatImageView rewindButton = binding.rewindButton;
            if (rewindButton != null) {
                // Once prepared, the button shows ic_voice_play_received, as after a pause or
                // completion.
                rewindButton.setImageDrawable(
                        ContextCompat.getDrawable(itemChatFragment.requireContext(), R.drawable.ic_voice_play_received));
            }
        }
    }
}
