package com.galdarel.messenger.service;

import com.galdarel.messenger.AppHost;
import com.galdarel.messenger.network.restful.model.response.loginOrReg.DataLoginRespone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 91: a type 9 push (senders digest) shows its payload's title, not its message (issue 83). */
@RunWith(RobolectricTestRunner.class)
public class Job91GroupDigestPushTest {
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
    public void job91_digestPushShowsItsTitle() throws Exception {
        BackgroundKit.register(host, "alice", "Secret-pass1", "alice@example.com");
        DataLoginRespone bob = BackgroundKit.register(host, "bob", "Secret-pass2", "bob@example.com");
        BackgroundKit.login("alice", "Secret-pass1");

        BackgroundKit.push("type_noti", "9", "senders", "[\"" + bob.sipID + "\"]", "total_sender", "1",
                "notify_payload", "{\"title\":\"Team trip\",\"message\":\"3 new posts\"}");

        BackgroundKit.await("a notification titled Team trip", () -> {
            try {
                return BackgroundKit.notification(host, "Team trip") != null;
            } catch (AssertionError notYet) {
                return false;
            }
        });
    }
}
