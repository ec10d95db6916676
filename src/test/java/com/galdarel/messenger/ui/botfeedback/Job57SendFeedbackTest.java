package com.galdarel.messenger.ui.botfeedback;

import static com.galdarel.messenger.ui.loginOrRegister.Ui.*;
import static org.junit.Assert.*;

import android.app.Dialog;

import androidx.fragment.app.Fragment;

import com.galdarel.messenger.AppHost;
import com.galdarel.messenger.R;
import com.galdarel.messenger.ui.chat.Job25SendPhotoTest;
import com.galdarel.messenger.ui.chat.Uploads;
import com.galdarel.messenger.ui.chatbot.Job55UploadFileBotTest;
import com.galdarel.messenger.ui.main.MainActivity;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import stubs.server.State;

/**
 * Job 57: Main → More → feedback: the typed feedback with a photo picked in the app's gallery,
 * confirmed, reaches the feedback bot as its command; the server holds the photo it names.
 */
@RunWith(RobolectricTestRunner.class)
public class Job57SendFeedbackTest {

    /** The bot the server stand-in seeds (MoreFragment.openFeedback's id). */
    private static final String BOT = "90585679-b97c-4649-b854-e79643593033-347a802f-7288-4ba6-9ed9-245d5c3bedac";

    private AppHost host;

    @Before
    public void setUp() {
        Uploads.workHere();
        host = device();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void job57_sendsFeedbackToBot() throws Exception {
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
        File photo = Job25SendPhotoTest.gallery(feedback, "wifi.jpg")[0];
        AppHost.touch(in(feedback, R.id.ll_bottom));
        Job55UploadFileBotTest.pickInGallery(feedback, Shadows.shadowOf(feedback).getNextStartedActivityForResult());
        assertEquals("1", feedback.binding.totalCount.getText().toString());
        waitFor("the photo uploaded", () -> feedback.presenter.getMaxFileCount() == 0);
        tap(in(feedback, R.id.btn_save));
        Dialog confirm = latestDialog();
        assertTrue("asks to confirm", confirm.isShowing());
        tap(confirm.findViewById(R.id.tv_done_bot));

        State.Bot bot = host.server.state.bots.get(BOT);
        waitFor("the feedback in the bot's inbox", () -> bot.inbox.stream().anyMatch(m -> "command".equals(m.get("_kind").getAsString())));
        JsonObject sent = bot.inbox.stream().filter(m -> "command".equals(m.get("_kind").getAsString())).findFirst().get();
        assertEquals("feedback_menu", sent.get("command").getAsString());
        assertEquals("Calls drop on wifi", sent.getAsJsonObject("parameter").get("content").getAsString());
        try (InputStream in = new URL(sent.getAsJsonObject("parameter").getAsJsonArray("attachments").get(0).getAsString()).openStream()) {
            assertArrayEquals("the server holds the photo", Files.readAllBytes(photo.toPath()), in.readAllBytes());
        }
        waitFor("the thank-you dialog", () -> latestDialog() != confirm && latestDialog().isShowing());
    }
}
