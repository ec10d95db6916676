package com.galdarel.messenger.ui.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.galdarel.messenger.R;
import com.galdarel.messenger.data.db.table.PollMessage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import app.database.AppHelper;
import app.database.MessageDao;

/**
 * Job 30's delete: the owner deletes the poll from its screen's more menu; it goes from the
 * server and from this device, and the members are told to remove its message (cmd 15).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class Job30DeletePollTest {
    private final ChatScreen screen = new ChatScreen();

    @After
    public void tearDown() {
        screen.stop();
    }

    @Test
    public void job30_ownerDeletesThePoll() throws Exception {
        Job30VoteAndFinishTest.startWithFriends(screen, "bob", "carol");
        String group = Job30VoteAndFinishTest.createGroup(screen, "Team", "bob", "carol");
        PollMessage poll = Job30PollTest.create(screen, group, "Lunch?", "Pizza", "Sushi");
        Activity detail = Job30VoteAndFinishTest.openDetail(screen, Job30VoteAndFinishTest.pollRow(screen));

        detail.findViewById(R.id.iv_more).performClick();
        ChatScreen.idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_delete).performClick();
        ChatScreen.idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        ChatScreen.waitFor(detail::isFinishing, "the poll screen to close");

        assertEquals(404, screen.peer.rest("/api/poll-api/v1/polls/detail/", "poll_id", poll.pollIdentity).get("return_code").getAsInt() % 1000);
        assertTrue("the poll is gone from this device", ((MessageDao) AppHelper.getPollStore()).getPollMessageByIdentity(poll.pollIdentity).id < 0);
        assertTrue("and its message", ((MessageDao) AppHelper.getMessageStore()).getMessageByIdentity(poll.messageIdentity).messageId < 0);
        ChatScreen.waitFor(() -> !screen.peer.received(15).isEmpty(), "the members told to remove it");
        assertEquals(poll.messageIdentity, screen.peer.received(15).get(0).getString("messageIdentity"));
    }
}
