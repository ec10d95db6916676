package com.galdarel.messenger.service;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Notification;
import android.content.Intent;

import com.galdarel.messenger.AppHost;
import com.galdarel.messenger.data.db.table.Conversation;
import com.galdarel.messenger.network.restful.model.response.loginOrReg.DataLoginRespone;
import com.galdarel.messenger.ui.chat.ChatActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** Job 91: message pushes (one-to-one and group) show the chat's notification; a tap opens Main, which opens the chat. */
@RunWith(RobolectricTestRunner.class)
public class Job91MessagePushTest {
    private AppHost host;

    @Before
    public void setUp() {
        host = BackgroundKit.startHost();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void job91_messagePushesShowNotificationsAndTapOpensTheChat() throws Exception {
        String alice = BackgroundKit.register(host, "alice", "Secret-pass1", "alice@example.com").sipID;
        DataLoginRespone bob = BackgroundKit.register(host, "bob", "Secret-pass2", "bob@example.com");
        BackgroundKit.login("alice", "Secret-pass1");
        String direct = BackgroundKit.otherDevice(host, "bob", "Secret-pass2", "/api/conversation-api/v1/conversation/create/",
                "conv_type", 2, "participants", new String[]{alice}).getAsJsonObject("data").get("conv_id").getAsString();
        String group = BackgroundKit.otherDevice(host, "bob", "Secret-pass2", "/api/conversation-api/v1/conversation/create/",
                "conv_type", 1, "alias", "Team", "participants", new String[]{alice}).getAsJsonObject("data").get("conv_id").getAsString();

        BackgroundKit.push("type_noti", "1", "sender", bob.sipID, "sender_name", "Bob", "conv_id", direct, "conv_type", "2");
        BackgroundKit.push("type_noti", "1", "sender", bob.sipID, "sender_name", "Bob", "conv_id", group,
                "conversation_alias", "Team", "conv_type", "1");

        Notification one = BackgroundKit.notification(host, "Bob");
        assertEquals(host.app.getString(com.galdarel.messenger.R.string.sent_you_a_message), one.extras.getString(Notification.EXTRA_TEXT));
        Notification team = BackgroundKit.notification(host, "Team");
        Activity main = host.launch(Shadows.shadowOf(team.contentIntent).getSavedIntent());
        BackgroundKit.await("the chat opens", () -> Shadows.shadowOf(main).peekNextStartedActivity() != null);
        Intent chat = AppHost.nextStarted(main);
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        Conversation conversation = chat.getParcelableExtra("CNZG2");
        assertEquals(group, conversation.identity);
    }
}
