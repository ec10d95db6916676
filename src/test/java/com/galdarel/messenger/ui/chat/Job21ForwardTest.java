package com.galdarel.messenger.ui.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Activity;
import android.view.View;

import com.galdarel.messenger.R;
import com.galdarel.messenger.data.db.table.Messages;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 21: a received message is forwarded from the chat's message menu through the forward picker
 * to another chat, and reaches that chat's other person as a new message.
 */
@RunWith(RobolectricTestRunner.class)
public class Job21ForwardTest {
    private ChatScreen screen;

    @After
    public void tearDown() {
        screen.stop();
    }

    @Test
    public void job21_forwardsAMessageToAnotherChat() throws Exception {
        screen = new ChatScreen().start();
        OtherSide carol = OtherSide.online(screen.host.server,
                Registered.register(screen.host.server, "carol", "Carol-pass-1", "+15550003"));
        String convCarol = carol.createConversation(2, "", screen.me.data.sipID);
        Messages hi = new Messages();
        hi.body = "Hi from Carol";
        hi.type = 1;
        hi.time = System.currentTimeMillis();
        hi.messageIdentity = "carol-hi";
        carol.send(screen.me.data, 10, hi, convCarol, 1);
        ChatScreen.waitFor(() -> ChatScreen.find(screen.main.getWindow().getDecorView(), "Hi from Carol") != null, "carol's chat in the list");
        String convBob = screen.peer.createConversation(2, "", screen.me.data.sipID);
        screen.textFromOther(convBob, 1, "Forward me");
        screen.open("Forward me");
        ChatScreen.waitFor(() -> screen.texts().contains("Forward me"), "bob's text");

        screen.menu("Forward me", R.string.forward);
        Activity picker = screen.host.launch(com.galdarel.messenger.AppHost.nextStarted(screen.chat));
        ChatScreen.waitFor(() -> ChatScreen.find(picker.getWindow().getDecorView(), "carol") != null, "carol in the picker");
        View row = ChatScreen.find(picker.getWindow().getDecorView(), "carol");
        while (!row.isClickable()) row = (View) row.getParent();
        row.performClick();
        ChatScreen.idle();
        picker.findViewById(R.id.ll_forward).performClick();

        ChatScreen.waitFor(() -> !carol.received(10).isEmpty(), "the forwarded message at carol's side");
        JSONObject got = carol.received(10).get(0);
        assertEquals("Forward me", got.getString("body"));
        assertEquals(convCarol, got.getString("convIdentity"));
        assertEquals(screen.me.data.sipID, got.getString("author"));
        assertEquals("bob gets nothing", 0, screen.peer.received(10).size());
        ChatScreen.waitFor(picker::isFinishing, "the picker to close");
    }
}
