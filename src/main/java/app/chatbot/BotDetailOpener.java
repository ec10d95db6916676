/*
 * Dialog that, when confirmed, builds the bot detail intent from the fragment's conversation and
 * that conversation's identity. It then starts the intent with a slide transition through the
 * fragment's activity.
 */
package app.chatbot;

import android.content.Context;
import android.content.Intent;

import com.galdarel.messenger.ui.botDetail.BotDetailActivity;
import com.galdarel.messenger.ui.chatbot.ChatBotFragment;

import app.chat.base.NotificationDialog;

/**
 * Opens the bot detail screen when the dialog is confirmed.
 */
public class BotDetailOpener extends NotificationDialog {
    public final ChatBotFragment fragment;

    public BotDetailOpener(ChatBotFragment f, Context context, String text, String searchText) {
        super(context, text, searchText);
        this.fragment = f;
    }

    @Override
    public void onConfirm() {
        // requireContext throws if the fragment is no longer attached when the dialog is
        // confirmed.
        Intent intent = BotDetailActivity.createIntent(
                fragment.requireContext(),
                fragment.conversation.identity,
                fragment.conversation,
                true);
        // Without an activity, the intent is built but never started.
        if (fragment.activity != null) {
            fragment.activity.startActivityWithSlide(intent);
        }
    }
}
