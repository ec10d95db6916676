package com.galdarel.messenger.ui.chat;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galdarel.messenger.AppHost;
import com.galdarel.messenger.R;
import com.galdarel.messenger.data.db.table.Messages;
import com.galdarel.messenger.ui.chat.item.ItemChatFragment;
import com.galdarel.messenger.ui.loginOrRegister.Ui;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.database.AppHelper;
import app.database.MessageDao;
import app.sync.CallManager;

/**
 * The signed-in account on this device ("me") and the other person's device ("other"), both
 * registered through the server stand-in; the app started from its launcher, and the chat with
 * the other person opened from the main screen's conversation list.
 */
final class ChatScreen {
    final AppHost host = AppHost.start().online(true);
    Registered me, other;
    OtherSide peer;
    Activity main;
    ChatActivity chat;
    ItemChatFragment fragment;

    /** Registers both accounts, signs "me" in on this device and starts the app from its launcher up to the main screen. */
    ChatScreen start() throws Exception {
        other = Registered.register(host.server, "bob", "Bob-pass-1", "+15550002");
        me = Registered.register(host.server, "alice", "Alice-pass-1", "+15550001");
        me.saveOnDevice();
        Activity splash = host.launch(host.launchIntent());
        waitFor(() -> Shadows.shadowOf(splash).peekNextStartedActivity() != null, "the splash screen to route");
        main = Ui.open(AppHost.nextStarted(splash));
        waitFor(() -> CallManager.registered, "the account's SIP registration");
        peer = OtherSide.online(host.server, other);
        return this;
    }

    private static long lastTime;

    /** A text message from the other person in the conversation. */
    Messages textFromOther(String conv, int convType, String body) throws Exception {
        Messages m = new Messages();
        m.body = body;
        m.type = 1;
        // strictly increasing times: the chat list shows the message with the latest time
        m.time = lastTime = Math.max(System.currentTimeMillis(), lastTime + 1);
        m.messageIdentity = "other-" + m.time + "-" + body.hashCode();
        peer.send(me.data, 10, m, conv, convType);
        return m;
    }

    /** A voice message (type 11) from the other person, a minute old, whose audio file holds these bytes. */
    Messages voiceFromOther(String conv, byte[] audio) throws Exception {
        JSONObject file = peer.upload("voice.m4a", audio, "key-voice", 4);
        Messages voice = new Messages();
        voice.type = 11;
        voice.body = file.getString("file_path");
        voice.time = System.currentTimeMillis() - 60_000;
        voice.messageIdentity = "other-voice-" + voice.time;
        peer.send(me.data, 10, voice, conv, 1, new JSONArray().put(file));
        return voice;
    }

    /** Waits until the open chat has downloaded the message's file and its list has settled. */
    void awaitDownloaded(Messages m) {
        MessageDao dao = (MessageDao) AppHelper.getMessageStore();
        waitFor(() -> dao.listRecentFilesByMessage(dao.getMessageByIdentity(m.messageIdentity).messageId).get(0).fileStatus == 8
                && !list().isAnimating(), "the file downloaded");
    }

    /** Opens the conversation whose row in the main screen's list shows this text, by a touch on the row. */
    ChatScreen open(String rowText) {
        touch(chatRow(rowText));
        Intent next = AppHost.nextStarted(main);
        assertNotNull("the row opens a screen", next);
        chat = Ui.open(next);
        fragment = (ItemChatFragment) chat.chatFragment;
        return this;
    }

    /** A touch on the chat header's Back: the chat closes and the main screen under it starts again. */
    void back() {
        touch(fragment.requireView().findViewById(R.id.iv_back));
        assertTrue("Back closes the chat", chat.isFinishing());
        Ui.toForeground();
    }

    /** The row of the main screen's conversation list that shows this text. */
    View chatRow(String rowText) {
        waitFor(() -> find(main.getWindow().getDecorView(), rowText) != null, "the conversation row \"" + rowText + "\"");
        View row = find(main.getWindow().getDecorView(), rowText);
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        return row;
    }

    RecyclerView list() {
        return chat.findViewById(R.id.rv_messages);
    }

    /** The texts the message list shows, top to bottom. */
    List<String> texts() {
        List<String> out = new ArrayList<>();
        RecyclerView list = list();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(R.id.txt_text_content);
            if (t != null && t.getVisibility() == View.VISIBLE) out.add(t.getText().toString());
        }
        return out;
    }

    /** The shown row holding this text. */
    View row(String text) {
        RecyclerView list = list();
        for (int i = 0; i < list.getChildCount(); i++)
            if (find(list.getChildAt(i), text) != null) return list.getChildAt(i);
        throw new AssertionError("no row shows \"" + text + "\": " + texts());
    }

    /** The status of the listed item of this message, or -1 when it is not listed. */
    int status(long messageId) {
        for (int i = 0; i < fragment.adapter.getItemCount(); i++) {
            Object item = fragment.adapter.getItem(i);
            if (item instanceof app.chat.item.dto.ChatContentBaseDto && ((app.chat.item.dto.ChatContentBaseDto) item).message.messageId == messageId)
                return ((app.chat.item.dto.ChatContentBaseDto) item).message.status;
        }
        return -1;
    }

    /** The drawable that the status icon of the shown row holding this text shows. */
    int statusIcon(String text) {
        android.widget.ImageView icon = row(text).findViewById(R.id.ib_message_status);
        return icon.getDrawable() == null ? 0 : Shadows.shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    EditText input() {
        return chat.findViewById(R.id.edt_chat_content);
    }

    void type(String text) {
        input().setText(text);
        idle();
    }

    /** A tap on the send button (its touch listener tells a tap from a long press). */
    void pressSend() {
        tap(chat.findViewById(R.id.ib_send_msg));
    }

    /** A touch (down, up) on the view, which a disabled view ignores. */
    static void tap(View v) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        idle();
    }

    /** A finger put down and lifted at the centre of the view, through its window: it reaches what is drawn there. */
    static void touch(View v) {
        AppHost.touch(v);
        idle();
    }

    /** A finger held at the centre of the view, through its window, past the long-press timeout, then lifted. */
    static void hold(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** Holds a finger on the text of a message and picks the menu entry with this label. */
    void menu(String text, int label) {
        Dialog dialog = holdForMenu(text);
        String name = chat.getString(label);
        waitFor(() -> {
            if (find(dialog.getWindow().getDecorView(), name) != null) return true;
            // a menu placed low on the small screen shows its first rows only: scroll to the others
            RecyclerView entries = dialog.findViewById(R.id.rv_menu);
            if (entries != null) entries.scrollBy(0, 50);
            return false;
        }, "the menu entry " + name);
        View entry = find(dialog.getWindow().getDecorView(), name);
        while (!entry.isClickable() && entry.getParent() instanceof View) entry = (View) entry.getParent();
        entry.performClick();
        idle();
    }

    /**
     * Holds a finger on the text of a message and taps the reaction at this place on the menu's bar
     * (place 2: type 3); the command 19 that reaches the other side.
     */
    JSONObject react(String text, int place) {
        RecyclerView bar = reactionBar(holdForMenu(text).getWindow().getDecorView());
        // the bar turns visible when its balloon animation starts, at its first drawn frame;
        // Robolectric draws no frames
        ((View) bar.getParent()).setVisibility(View.VISIBLE);
        waitFor(() -> bar.getChildCount() >= 6, "the reaction bar");
        bar.getChildAt(place).performClick();
        waitFor(() -> !peer.received(19).isEmpty(), "the reaction at the other side");
        return peer.received(19).get(0);
    }

    /**
     * Holds a finger on the text of a message; the menu it opens: the dialog shown since that holds
     * the message's copy (the main screen's phone-book prompt may come up meanwhile on its own).
     */
    private Dialog holdForMenu(String text) {
        int before = ShadowDialog.getShownDialogs().size();
        hold(row(text).findViewById(R.id.txt_text_content));
        Dialog[] menu = new Dialog[1];
        waitFor(() -> {
            List<Dialog> shown = ShadowDialog.getShownDialogs();
            for (int i = before; i < shown.size(); i++)
                if (shown.get(i).isShowing() && find(shown.get(i).getWindow().getDecorView(), text) != null) menu[0] = shown.get(i);
            return menu[0] != null;
        }, "the message menu");
        return menu[0];
    }

    /** The menu's bar of reactions to pick (the message's copy in the menu has a reaction list too). */
    private static RecyclerView reactionBar(View v) {
        if (v instanceof RecyclerView && ((RecyclerView) v).getAdapter() instanceof app.chat.reaction.ReactionAdapter) return (RecyclerView) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                RecyclerView found = reactionBar(((ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        return null;
    }

    /** Runs posted work, including delayed posts, while background threads get time. */
    static void idle() {
        ShadowLooper.idleMainLooper();
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    static void waitFor(BooleanSupplier done, String what) {
        AppHost.await(what, done, 100, 50);
    }

    static View find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText()) && v.isShown()) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        return null;
    }

    void stop() {
        host.stop();
    }
}
