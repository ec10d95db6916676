package com.galdarel.messenger.ui.chatbot;

import static com.galdarel.messenger.ui.loginOrRegister.Ui.*;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galdarel.messenger.AppHost;
import com.galdarel.messenger.R;
import com.galdarel.messenger.ui.main.MainActivity;

import app.database.AppHelper;

import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import stubs.server.State;

/** A signed-in account's Chats list and the bot conversations the app lists there. */
final class Bots {
    /** The bot the server stand-in seeds (MoreFragment.openFeedback's id). */
    static final String FEEDBACK = "90585679-b97c-4649-b854-e79643593033-347a802f-7288-4ba6-9ed9-245d5c3bedac";

    private Bots() {
    }

    /** Signs in and waits until the Chats list shows the conversation named so; its row. */
    static View chatRow(AppHost host, MainActivity main, String name) {
        ViewGroup list = in(main, R.id.rv_conversations);
        View[] row = new View[1];
        waitFor("the conversation " + name, () -> {
            View found = withText(list, name);
            while (found != null && found.getParent() != list) found = (View) found.getParent();
            return (row[0] = found) != null;
        });
        return row[0];
    }

    static MainActivity signIn(AppHost host, String user) {
        return com.galdarel.messenger.ui.loginOrRegister.Ui.signIn(host, user, "Pass#" + user + "1", user + "@example.com");
    }

    /**
     * Waits until the bot's file key, asked for as its chat opens, is stored on the device: first
     * until the request reaches the bot, then, with the main thread held, until the bot's answer is
     * stored. Held, the screen's clock (which animation frames move on) can't run past the chat's
     * 15 s wait for the key while the answer travels. The key is the one the bot sent.
     */
    static void keyArrives(AppHost host, State.Bot bot, String user) {
        String sip = host.server.state.accounts.get(user).sipId;
        waitFor("the chat's key request", () -> {
            synchronized (host.server.state) {
                return bot.keys.containsKey(sip);
            }
        });
        long end = System.currentTimeMillis() + 60_000;
        while (AppHelper.botDetailDao().getBotDetail(bot.id).secretKey.isEmpty()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for the bot's key");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        ShadowLooper.idleMainLooper();
        synchronized (host.server.state) {
            assertEquals(bot.fileKeys.get(sip), AppHelper.botDetailDao().getBotDetail(bot.id).secretKey);
        }
    }

    /** Waits until the activity starts the screen of this type for a result; its start. */
    static ShadowActivity.IntentForResult startedForResult(Activity activity, Class<? extends Activity> type) {
        ShadowActivity.IntentForResult[] found = new ShadowActivity.IntentForResult[1];
        waitFor(type.getSimpleName(), () -> {
            ShadowActivity.IntentForResult next = Shadows.shadowOf(activity).getNextStartedActivityForResult();
            if (next != null && next.intent.getComponent() != null && next.intent.getComponent().getClassName().equals(type.getName())) found[0] = next;
            return found[0] != null;
        });
        return found[0];
    }

    /** Lays the list out on a phone-sized screen; its row showing this text. */
    static View laidOut(ViewGroup list, String text) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        View found = withText(list, text);
        while (found != null && found.getParent() != list) found = (View) found.getParent();
        if (found == null) throw new AssertionError("no row " + text);
        return found;
    }

    /** The first shown view under root showing exactly this text, or null. */
    static View withText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        return null;
    }
}
