package com.galdarel.messenger.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.galdarel.messenger.AppHost;
import com.galdarel.messenger.data.db.table.Conversation;
import com.galdarel.messenger.data.db.table.Messages;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

import app.database.AppHelper;
import app.database.MessageDao;
import app.util.AppState;

/** Job 94: at start the housekeeping work purges the messages older than the user's keep-time and keeps the rest. */
@RunWith(RobolectricTestRunner.class)
public class Job94HousekeepingTest {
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
    public void job94_startPurgesMessagesPastTheKeepTime() throws Exception {
        BackgroundKit.register(host, "alice", "Secret-pass1", "alice@example.com");
        BackgroundKit.register(host, "bob", "Secret-pass2", "bob@example.com");
        BackgroundKit.login("alice", "Secret-pass1");
        MessageDao store = (MessageDao) AppHelper.getMessageStore();
        Conversation conversation = new Conversation();
        conversation.identity = "conv-bob";
        conversation.type = 2;
        conversation.alias = "Bob";
        conversation.id = store.insertConversation(conversation);
        long now = AppState.getNetworkTime();
        long old = store.insertMessage(conversation, message(conversation, "two hours ago", now - TimeUnit.HOURS.toMillis(2)), false);
        long recent = store.insertMessage(conversation, message(conversation, "just now", now), false);
        AppHelper.getSettings().setTimeSaveMessage(60);   // keep messages for one hour

        host.launch(host.launchIntent());

        BackgroundKit.await("the expired message purged", () -> store.getMessage(old).messageId < 0);
        assertEquals("just now", store.getMessage(recent).body);
        assertTrue(store.getPendingMessages(now - TimeUnit.HOURS.toMillis(1)).isEmpty());
    }

    private static Messages message(Conversation conversation, String body, long time) {
        Messages m = new Messages();
        m.convId = conversation.id;
        m.convIdentity = conversation.identity;
        m.convType = 2;
        m.author = "bob";
        m.body = body;
        m.time = time;
        m.status = 4;
        m.messageIdentity = body.replace(' ', '-');
        return m;
    }
}
