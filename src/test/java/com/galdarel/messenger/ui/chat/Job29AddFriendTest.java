package com.galdarel.messenger.ui.chat;

import android.app.Activity;

import com.galdarel.messenger.AppHost;
import com.galdarel.messenger.R;
import com.galdarel.messenger.data.db.table.Messages;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 29: "Add friend" on a received card of someone who is no contact yet opens that person's profile. */
@RunWith(RobolectricTestRunner.class)
public class Job29AddFriendTest {
    private ChatScreen screen;

    @After
    public void tearDown() {
        screen.stop();
    }

    @Test
    public void job29_addFriendOnAReceivedCardOpensTheirProfile() throws Exception {
        screen = MediaChat.startAsFriends();
        Registered carol = Registered.register(screen.host.server, "carol", "Carol-pass-1", "+15550003");
        String conv = screen.peer.createConversation(2, "", screen.me.data.sipID);
        Messages card = new Messages();
        card.type = 13;
        card.body = carol.data.sipID;
        card.cmdBody = "Carol";
        card.time = System.currentTimeMillis() - 1000;
        card.messageIdentity = "other-card-" + card.time;
        screen.peer.send(screen.me.data, 10, card, conv, 1);
        screen.textFromOther(conv, 1, "Meet carol");
        screen.open("Meet carol");
        ChatScreen.waitFor(() -> screen.list().findViewById(R.id.btn_add_friend) != null
                && screen.list().findViewById(R.id.btn_add_friend).isShown(), "the card's Add friend");
        ChatScreen.touch(screen.list().findViewById(R.id.btn_add_friend));
        Activity profile = screen.host.launch(AppHost.nextStarted(screen.chat));
        String username = profile.getString(R.string.txt_username_format, carol.data.sipID);
        ChatScreen.waitFor(() -> ChatScreen.find(profile.getWindow().getDecorView(), username) != null, "carol's profile");
    }
}
