/*
 * Runnable that turns the fragment's loading spinner 360 degrees over 1500 ms and registers itself
 * as the end action. Each finished turn therefore starts the next, and the rotation keeps
 * repeating once the runnable has run.
 */
package app.chatbot;

import android.view.ViewPropertyAnimator;

import com.galdarel.messenger.ui.chatbot.ChatBotFragment;

import app.common.helpers.CommonHelpers;

/**
 * Continuously rotates the loading spinner in 360° increments.
 */
public class ChatBotSpinnerAnimator implements Runnable {
    public final ChatBotFragment fragment;

    public ChatBotSpinnerAnimator(ChatBotFragment f) {
        this.fragment = f;
    }

    @Override
    public void run() {
        ViewPropertyAnimator animator = fragment.binding.loadingSpinner.animate()
                .rotationBy(360.0f)
                .withEndAction(this)
                .setDuration(1500L);
        CommonHelpers.startLinearAnimation(animator);
    }
}
