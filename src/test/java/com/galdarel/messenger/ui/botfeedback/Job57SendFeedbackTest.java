package com.galdarel.messenger.ui.botfeedback;

import static com.galdarel.messenger.ui.loginOrRegister.Ui.*;
import static org.junit.Assert.*;

import android.app.Dialog;

import androidx.fragment.app.Fragment;

import com.galdarel.messenger.AppHost;
import com.galdarel.messenger.R;
import com.galdarel.messenger.ui.main.MainActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.State;

/** Job 57: Main → More → feedback: the typed feedback, confirmed, reaches the feedback bot as its command. */
@RunWith(RobolectricTestRunner.class)
public class Job57SendFeedbackTest {

    /** The bot the server stand-in seeds (MoreFragment.openFeedback's id). */
    private static final String BOT = "90585679-b97c-4649-b854-e79643593033-347a802f-7288-4ba6-9ed9-245d5c3bedac";

    private AppHost host;

    @Before
    public void setUp() {
        host = device();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void job57_sendsFeedbackToBot() {
        MainActivity main = signIn(host, "kim", "Pass#kim1", "kim@example.com");
        Fragment more = moreTab(main);
        tapItem(in(more, R.id.st_send_support));
        BotFeedBackActivity feedback = open(waitNext(main));
        assertFalse("nothing to send yet", feedback.binding.saveButton.isEnabled());

        type(in(feedback, R.id.edt_feedback), "   ");
        assertFalse("blank text is not sent", feedback.binding.saveButton.isEnabled());
        type(in(feedback, R.id.edt_feedback), "Calls drop on wifi");
        assertTrue(feedback.binding.saveButton.isEnabled());
        assertEquals("18/500", feedback.binding.titleText.getText().toString());
        tap(in(feedback, R.id.btn_save));
        Dialog confirm = latestDialog();
        assertTrue("asks to confirm", confirm.isShowing());
        tap(confirm.findViewById(R.id.tv_done_bot));

        State.Bot bot = host.server.state.bots.get(BOT);
        waitFor("the feedback in the bot's inbox", () -> bot.inbox.stream().anyMatch(m -> "command".equals(m.get("_kind").getAsString())));
        JsonObject sent = bot.inbox.stream().filter(m -> "command".equals(m.get("_kind").getAsString())).findFirst().get();
        assertEquals("feedback_menu", sent.get("command").getAsString());
        assertEquals("Calls drop on wifi", sent.getAsJsonObject("parameter").get("content").getAsString());
        waitFor("the thank-you dialog", () -> latestDialog() != confirm && latestDialog().isShowing());
    }
}
