package com.galdarel.messenger.ui.chat;

import static org.junit.Assert.assertFalse;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.util.AppState;

/**
 * Job 19: the identity a sent text carries to the other side does not hold the device key that
 * signs the app's requests.
 */
@RunWith(RobolectricTestRunner.class)
public class Job19MessageIdentityTest {
    private ChatScreen screen;

    @After
    public void tearDown() {
        screen.stop();
    }

    @Test
    public void job19_sentIdentityHoldsNoDeviceKey() throws Exception {
        screen = new ChatScreen().start();
        String conv = screen.peer.createConversation(2, "", screen.me.data.sipID);
        screen.textFromOther(conv, 1, "Hello Alice");
        screen.open("Hello Alice");

        screen.type("Hi Bob");
        screen.pressSend();

        ChatScreen.waitFor(() -> !screen.peer.received(10).isEmpty(), "the text at the other side");
        String identity = screen.peer.received(10).get(0).getString("messageIdentity");
        assertFalse("the identity " + identity + " holds the device key", identity.contains(AppState.getAesKey()));
    }
}
