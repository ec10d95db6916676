package com.galdarel.messenger.ui.chatbot;

import static com.galdarel.messenger.ui.loginOrRegister.Ui.*;
import static org.junit.Assert.*;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.galdarel.messenger.AppHost;
import com.galdarel.messenger.R;
import com.galdarel.messenger.ui.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import stubs.server.State;

/** Job 57: Main → More → feedback: the confirmed text reaches the feedback bot. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Job57FeedbackTest {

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
    public void job57_sendsFeedback() {
        MainActivity main = Bots.signIn(host, "max");
        State.Bot bot = host.server.state.bots.get(Bots.FEEDBACK);
        main.tabLayout.getTabAt(3).view.performClick();
        waitFor("the More tab", () -> main.pagerAdapter.fragments.get(3).isResumed());
        Fragment more = main.pagerAdapter.fragments.get(3);
        tapItem(in(more, R.id.st_send_support));
        Activity feedback = open(waitNext(main));
        type(in(feedback, R.id.edt_feedback), "the app is great");
        tap(in(feedback, R.id.btn_save));
        tap(latestDialog().findViewById(R.id.tv_done_bot));
        waitFor("the feedback in the bot's inbox", () -> bot.inbox.stream().anyMatch(m -> m.toString().contains("the app is great")));
        assertTrue(bot.inbox.stream().anyMatch(m -> m.toString().contains("the app is great")
                && host.server.state.accounts.get("max").sipId.equals(m.get("_from").getAsString())));
    }
}
