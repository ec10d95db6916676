package com.galdarel.messenger.ui.chat;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galdarel.messenger.AppHost;
import com.galdarel.messenger.R;
import com.galdarel.messenger.data.db.table.MessagePin;
import com.galdarel.messenger.data.db.table.Messages;
import com.galdarel.messenger.ui.pinmessages.PinMessagesConversationActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import app.database.AppHelper;
import app.database.MessageDao;

/**
 * Job 23: Pin in a message's long-press menu goes to the other side as command 21 carrying the
 * pinned message, and is stored on this device as this account's pin: the pin bar shows it and
 * the notice says "You pinned a message". A pin command from the other side is stored as that
 * side's pin and moves the bar to it. A tap on the bar opens the pinned list, which shows both.
 */
@RunWith(RobolectricTestRunner.class)
public class Job23PinMessagesTest {
    private ChatScreen screen;

    @After
    public void tearDown() {
        screen.stop();
    }

    @Test
    public void job23_pinShowsInTheBarAndTheList() throws Exception {
        screen = MediaChat.startAsFriends();
        String conv = screen.peer.createConversation(2, "", screen.me.data.sipID);
        String identity = screen.textFromOther(conv, 1, "Pin me").messageIdentity;
        Messages second = screen.textFromOther(conv, 1, "Then me");
        screen.open("Then me");
        ChatScreen.waitFor(() -> screen.texts().contains("Pin me") && screen.texts().contains("Then me"), "the texts in the list");

        pin(screen, "Pin me");

        ChatScreen.waitFor(() -> !screen.peer.received(21).isEmpty(), "the pin at the other side");
        JSONObject sent = screen.peer.received(21).get(0);
        assertEquals("carries the pinned message", identity, sent.getString("messageIdentity"));
        ChatScreen.waitFor(() -> "Pin me".equals(barText(screen)), "the pin bar");
        String notice = screen.chat.getString(R.string.chat_msg_noti_pin_message_format_no_color, screen.chat.getString(R.string.txt_you));
        ChatScreen.waitFor(() -> ChatScreen.find(screen.list(), notice) != null, "the own pin notice naming this account");
        MessageDao dao = (MessageDao) AppHelper.getMessageStore();
        long convId = dao.getMessageByIdentity(identity).convId;
        MessagePin own = dao.getMessagePin(dao.getConversation(convId).pinId);
        assertEquals("pinned by this account", screen.me.data.sipID, own.authorPin);

        // the other side pins its second message: the packet is that message as command 21
        second.time = System.currentTimeMillis();
        screen.peer.send(screen.me.data, 21, second, conv, 1);
        ChatScreen.waitFor(() -> "Then me".equals(barText(screen)), "the other's pin in the bar");
        MessagePin theirs = dao.getMessagePin(dao.getConversation(convId).pinId);
        assertEquals("pinned by the other side", screen.other.data.sipID, theirs.authorPin);
        assertEquals("the message is no pin notice", 1, dao.getMessageByIdentity(second.messageIdentity).type);

        screen.chat.findViewById(R.id.cl_pin).performClick();
        ChatScreen.waitFor(() -> Shadows.shadowOf(screen.chat).peekNextStartedActivity() != null, "the pinned list to open");
        Intent next = AppHost.nextStarted(screen.chat);
        assertEquals(PinMessagesConversationActivity.class.getName(), next.getComponent().getClassName());
        Activity list = screen.host.launch(next);
        ChatScreen.waitFor(() -> ChatScreen.find(list.findViewById(R.id.rv_msg_pin), "Pin me") != null
                && ChatScreen.find(list.findViewById(R.id.rv_msg_pin), "Then me") != null, "both pins in the list");
    }

    /** Long-presses the text of a message and picks Pin in the menu that opens. */
    static void pin(ChatScreen screen, String text) {
        screen.row(text).findViewById(R.id.txt_text_content).performLongClick();
        String name = screen.chat.getString(R.string.chat_pin);
        View[] entry = new View[1];
        // any dialog shown: the latest one may be another than the menu
        ChatScreen.waitFor(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (!d.isShowing()) continue;
                entry[0] = ChatScreen.find(d.getWindow().getDecorView(), name);
                if (entry[0] != null) return true;
                // a menu placed low on the small screen shows its first rows only
                RecyclerView entries = d.findViewById(R.id.rv_menu);
                if (entries != null) entries.scrollBy(0, 50);
            }
            return false;
        }, "the menu entry " + name);
        View e = entry[0];
        while (!e.isClickable() && e.getParent() instanceof View) e = (View) e.getParent();
        e.performClick();
    }

    /** The text the pin bar shows (null while there is none). */
    static String barText(ChatScreen screen) {
        View bar = screen.chat.findViewById(R.id.cl_pin);
        return bar == null ? null : ((TextView) bar.findViewById(R.id.tv_content_msg_pin)).getText().toString();
    }
}
