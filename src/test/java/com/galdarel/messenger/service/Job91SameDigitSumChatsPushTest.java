package com.galdarel.messenger.service;

import static org.junit.Assert.assertEquals;

import android.app.Notification;

import com.galdarel.messenger.AppHost;
import com.galdarel.messenger.network.restful.model.response.loginOrReg.DataLoginRespone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/**
 * Job 91: message pushes of two chats whose ids have the same digit sum ("g12", "g21") show two
 * notifications, and a tap on the first opens its own chat (ChatNotification).
 */
@RunWith(RobolectricTestRunner.class)
public class Job91SameDigitSumChatsPushTest {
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
    public void job91_twoChatsKeepTheirOwnNotifications() throws Exception {
        BackgroundKit.register(host, "alice", "Secret-pass1", "alice@example.com");
        DataLoginRespone bob = BackgroundKit.register(host, "bob", "Secret-pass2", "bob@example.com");
        BackgroundKit.login("alice", "Secret-pass1");

        BackgroundKit.push("type_noti", "1", "sender", bob.sipID, "sender_name", "Bob", "conv_id", "g12",
                "conversation_alias", "Team A", "conv_type", "1");
        BackgroundKit.push("type_noti", "1", "sender", bob.sipID, "sender_name", "Bob", "conv_id", "g21",
                "conversation_alias", "Team B", "conv_type", "1");

        Notification first = BackgroundKit.notification(host, "Team A");
        BackgroundKit.notification(host, "Team B");
        assertEquals("a tap on Team A's notification opens Team A", "g12",
                Shadows.shadowOf(first.contentIntent).getSavedIntent().getStringExtra("9C0X5"));
    }
}
