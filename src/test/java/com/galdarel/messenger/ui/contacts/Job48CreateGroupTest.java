package com.galdarel.messenger.ui.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Activity;

import com.galdarel.messenger.AppHost;
import com.galdarel.messenger.R;
import com.galdarel.messenger.ui.chat.ChatActivity;
import com.galdarel.messenger.ui.chat.Job25SendPhotoTest;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Set;

/**
 * Job 48: Main → "new conversation" → create group: pick two friends, name the group, give it a
 * photo from the gallery; it is made on the server with the photo and its chat opens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class Job48CreateGroupTest {
    private AppHost host;

    @Before
    public void setUp() {
        host = AppHost.start();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void job48_createsGroupWithPickedFriends() throws Exception {
        Peer me = Peer.register(host.server, "alice", "secret12", "+84901000001");
        Peer bob = Groups.friend(host, me, "bob", "+84901000002");
        Peer carol = Groups.friend(host, me, "carol", "+84901000003");
        Groups.friend(host, me, "dave", "+84901000004");
        Activity main = SignedIn.main(host, me);

        Job25SendPhotoTest.gallery(main, "peak.jpg");
        Activity chat = Groups.create(host, main, "Hikers", true, "bob", "carol");
        assertEquals(ChatActivity.class, chat.getClass());
        JsonObject group = Groups.named(me, "Hikers");
        assertEquals(Set.of(me.sipId, bob.sipId, carol.sipId), Groups.members(group));
        assertEquals(1, group.get("conv_type").getAsInt());
        assertNotEquals("the photo on the server", "", group.get("conv_avatar_url").getAsString());
    }
}
