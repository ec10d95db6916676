package com.galdarel.messenger.service;

import static org.junit.Assert.assertEquals;

import android.app.Notification;

import com.galdarel.messenger.AppHost;
import com.galdarel.messenger.R;
import com.galdarel.messenger.network.restful.model.response.loginOrReg.DataLoginRespone;
import com.galdarel.messenger.ui.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** Job 91: a friend-request push shows who asked; a tap opens Main on the contacts tab. */
@RunWith(RobolectricTestRunner.class)
public class Job91FriendRequestPushTest {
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
    public void job91_friendRequestPushShowsNotificationAndTapOpensContacts() throws Exception {
        BackgroundKit.register(host, "alice", "Secret-pass1", "alice@example.com");
        DataLoginRespone bob = BackgroundKit.register(host, "bob", "Secret-pass2", "bob@example.com");
        BackgroundKit.login("alice", "Secret-pass1");

        BackgroundKit.push("type_noti", "3", "sender", bob.sipID, "sender_name", "Bob");

        Notification request = BackgroundKit.notification(host, host.app.getString(R.string.friend_request));
        assertEquals(String.format(host.app.getString(R.string.sent_a_friend_invitation), "Bob"),
                request.extras.getString(Notification.EXTRA_TEXT));
        MainActivity main = host.launch(Shadows.shadowOf(request.contentIntent).getSavedIntent());
        assertEquals("the contacts tab", 1, main.mViewPager.getCurrentItem());
    }
}
