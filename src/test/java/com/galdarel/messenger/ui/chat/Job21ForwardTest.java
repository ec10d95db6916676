package com.galdarel.messenger.ui.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Activity;
import android.view.View;

import com.galdarel.messenger.R;
import com.galdarel.messenger.data.db.table.Messages;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;


import app.database.AppHelper;
import app.database.MessageDao;

/**
 * Job 21: a received file message is forwarded from the chat's message menu through the forward
 * picker to another chat, and reaches that chat's other person as a new message with the file.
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
        Uploads.workHere();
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
        // bob's file (uploaded encrypted under its key), then his message with it
        Messages file = new Messages();
        file.type = 4;
        file.time = System.currentTimeMillis();
        file.messageIdentity = "bob-minutes";
        screen.peer.send(screen.me.data, 10, file, convBob, 1,
                new JSONArray().put(screen.peer.upload("minutes.txt", "the minutes".getBytes(), "key-minutes", 2)));
        // the chat downloads it (auto download); the document row shows the file's size
        MessageDao dao = (MessageDao) AppHelper.getMessageStore();
        ChatScreen.waitFor(() -> dao.listRecentFilesByMessage(dao.getMessageByIdentity("bob-minutes").messageId).stream().anyMatch(f -> f.fileStatus == 8), "bob's file downloaded");
        ChatScreen.waitFor(() -> ChatScreen.find(screen.list(), "11 B") != null, "bob's file");

        // its menu opens on a long press of the file's panel
        screen.row("11 B").findViewById(R.id.ln_top_content).performLongClick();
        String forward = screen.chat.getString(R.string.forward);
        ChatScreen.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ChatScreen.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), forward) != null, "the menu's Forward");
        View entry = ChatScreen.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), forward);
        while (!entry.isClickable()) entry = (View) entry.getParent();
        entry.performClick();
        ChatScreen.idle();
        Activity picker = screen.host.launch(com.galdarel.messenger.AppHost.nextStarted(screen.chat));
        ChatScreen.waitFor(() -> ChatScreen.find(picker.getWindow().getDecorView(), "carol") != null, "carol in the picker");
        View row = ChatScreen.find(picker.getWindow().getDecorView(), "carol");
        while (!row.isClickable()) row = (View) row.getParent();
        row.performClick();
        ChatScreen.idle();
        picker.findViewById(R.id.ll_forward).performClick();

        ChatScreen.waitFor(() -> !carol.received(10).isEmpty(), "the forwarded message at carol's side");
        JSONObject got = carol.received(10).get(0);
        assertEquals(4, got.getInt("type"));
        assertEquals("the file forwarded", "the minutes", new String(Uploads.downloaded(got)));
        assertEquals(convCarol, got.getString("convIdentity"));
        assertEquals(screen.me.data.sipID, got.getString("author"));
        assertEquals("bob gets nothing", 0, screen.peer.received(10).size());
        ChatScreen.waitFor(picker::isFinishing, "the picker to close");
        // the copy is carol's chat's message: once delivered it adds no row to the open chat with bob
        String copy = got.getString("messageIdentity");
        ChatScreen.waitFor(() -> dao.getMessageByIdentity(copy).status == 3, "the copy delivered");
        ChatScreen.idle();
        int rows = 0;
        for (int i = 0; i < screen.list().getChildCount(); i++) if (ChatScreen.find(screen.list().getChildAt(i), "11 B") != null) rows++;
        assertEquals("bob's chat shows the file once", 1, rows);
    }
}
