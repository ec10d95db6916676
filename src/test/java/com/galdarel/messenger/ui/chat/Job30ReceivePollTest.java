package com.galdarel.messenger.ui.chat;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.galdarel.messenger.R;
import com.galdarel.messenger.data.db.table.Messages;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import app.database.AppHelper;
import app.database.MessageDao;
import kit.android.base.util.display.DensityUtils;

/**
 * Job 30, the receiving side: bob's device makes a poll in the group (the server call and command
 * 110 as CreatePollPresenter.createPoll builds them), votes (112, as VotingSubmitter) and finishes it
 * (113, as PollDetailPresenter). This account's open chat shows the poll row, then bob's vote in
 * its counts, then "See details", without this account doing anything.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class Job30ReceivePollTest {
    private ChatScreen screen;

    @After
    public void tearDown() {
        screen.stop();
    }

    @Test
    public void job30_othersPollVoteAndEndReachTheOpenChat() throws Exception {
        screen = MediaChat.startAsFriends();
        String group = screen.peer.createConversation(1, "Team", screen.me.data.sipID);
        screen.textFromOther(group, 2, "Let's vote");
        screen.open("bob: Let's vote");
        ChatScreen.waitFor(() -> screen.texts().contains("Let's vote"), "bob's text");

        byte[] key = DensityUtils.generateKey();
        JSONObject data = new JSONObject().put("title", "Lunch?").put("options", new JSONArray()
                .put(new JSONObject().put("_id", "o1").put("content", "Pizza"))
                .put(new JSONObject().put("_id", "o2").put("content", "Sushi")));
        String pollId = screen.peer.rest("/api/poll-api/v1/polls/create/", "conv_id", group, "list_option", List.of("o1", "o2"),
                "data", DensityUtils.encode(DensityUtils.encrypt(key, data.toString().getBytes(UTF_8))),
                "is_anonymous", false, "is_multi_answer", false).getAsJsonObject("data").get("id").getAsString();
        Messages poll = command(12, new JSONObject().put("keyAES", new String(key, UTF_8)).put("poll_id", pollId)
                .put("conv_identity", group).toString());
        poll.cmdBody = "Lunch?";
        screen.peer.send(screen.me.data, 110, poll, group, 2);
        Job30VoteAndFinishTest.pollRow(screen);
        assertEquals("the poll stored with bob's key", "Lunch?",
                new JSONObject(((MessageDao) AppHelper.getPollStore()).getPollMessageByIdentity(pollId).data).getString("title"));

        screen.peer.rest("/api/poll-api/v1/votes/voting/", "poll_id", pollId, "choices", List.of("o2"));
        screen.peer.send(screen.me.data, 112, command(0, pollId), group, 2);
        ChatScreen.waitFor(() -> "1".equals(votesIn(Job30VoteAndFinishTest.pollRow(screen), "Sushi")), "bob's vote on the row");
        assertEquals("0", votesIn(Job30VoteAndFinishTest.pollRow(screen), "Pizza"));

        screen.peer.rest("/api/poll-api/v1/polls/finish/", "poll_id", pollId);
        Messages end = command(12, pollId);
        end.messageIdentity = poll.messageIdentity;
        screen.peer.send(screen.me.data, 113, end, group, 2);
        ChatScreen.waitFor(() -> ChatScreen.find(Job30VoteAndFinishTest.pollRow(screen),
                screen.chat.getString(R.string.see_details)) != null, "the row's details button");
        assertEquals(2, ((MessageDao) AppHelper.getPollStore()).getPollMessageByIdentity(pollId).status);
    }

    private static Messages command(int type, String body) {
        Messages m = new Messages();
        m.type = type;
        m.body = body;
        m.time = System.currentTimeMillis();
        m.messageIdentity = "bob-poll-" + m.time;
        return m;
    }

    /** The vote count the row shows beside the option. */
    private static String votesIn(View pollRow, String option) {
        View text = ChatScreen.find(pollRow, option);
        return text == null ? null : ((TextView) ((View) text.getParent()).findViewById(R.id.tv_count)).getText().toString();
    }
}
