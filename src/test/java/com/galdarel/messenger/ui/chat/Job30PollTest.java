package com.galdarel.messenger.ui.chat;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.galdarel.messenger.AppHost;
import com.galdarel.messenger.R;
import com.galdarel.messenger.ui.customview.viewpicker.ViewPicker;

import com.galdarel.messenger.data.db.table.PollMessage;
import com.google.gson.JsonObject;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import app.database.AppHelper;
import app.database.MessageDao;

/**
 * Job 30: in a group chat the attach panel's poll tab opens the poll editor; the poll created there
 * is stored on this device and on the server, where the other member finds it. (Its delivery to
 * the members over SIP is not covered: a group learned from a received message has no stored
 * participants on this device, so the poll goes to nobody; see the report.)
 */
@RunWith(RobolectricTestRunner.class)
public class Job30PollTest {
    private ChatScreen screen;

    @After
    public void tearDown() {
        screen.stop();
    }

    @Test
    public void job30_createsAPollInAGroup() throws Exception {
        screen = MediaChat.startAsFriends();
        String group = screen.peer.createConversation(1, "Team", screen.me.data.sipID);
        screen.textFromOther(group, 2, "Let's vote");
        screen.open("bob: Let's vote");
        ChatScreen.waitFor(() -> screen.texts().contains("Let's vote"), "bob's text");

        PollMessage poll = create(screen, group, "Lunch?", "Pizza", "Sushi");

        JSONObject stored = new JSONObject(poll.data);
        assertEquals("Lunch?", stored.getString("title"));
        assertEquals("Sushi", stored.getJSONArray("options").getJSONObject(1).getString("content"));
        JsonObject detail = screen.peer.rest("/api/poll-api/v1/polls/detail/", "poll_id", poll.pollIdentity);
        assertEquals("the other member finds the poll on the server", 200, detail.get("return_code").getAsInt() % 1000);
        assertEquals(group, detail.getAsJsonObject("data").get("conv_id").getAsString());
    }

    /** In the open group chat: attach → poll → the title and two options → create; the poll the device stored. */
    static PollMessage create(ChatScreen screen, String group, String title, String first, String second) {
        screen.chat.findViewById(R.id.ib_show_option).performClick();
        ChatScreen.idle();
        ViewPicker picker = screen.chat.findViewById(R.id.viewPicker);
        picker.llPickPoll.performClick();
        ChatScreen.idle();
        picker.tvVoted.performClick();
        ChatScreen.idle();
        Activity editor = screen.host.launch(AppHost.nextStarted(screen.chat));
        ((EditText) editor.findViewById(R.id.edt_title)).setText(title);
        RecyclerView options = editor.findViewById(R.id.rv_input);
        ChatScreen.waitFor(() -> options.getChildCount() >= 2, "two option rows");
        ((EditText) options.getChildAt(0).findViewById(R.id.edt_content)).setText(first);
        ((EditText) options.getChildAt(1).findViewById(R.id.edt_content)).setText(second);
        ChatScreen.idle();
        editor.findViewById(R.id.tv_create).performClick();

        ChatScreen.waitFor(editor::isFinishing, "the editor to close after creating");

        List<PollMessage> polls = ((MessageDao) AppHelper.getPollStore()).getPollMessages(group, 1);
        assertEquals(1, polls.size());
        return polls.get(0);
    }
}
