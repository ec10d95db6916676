package com.galdarel.messenger.ui.chatbot;

import static com.galdarel.messenger.ui.loginOrRegister.Ui.*;

import com.galdarel.messenger.AppHost;
import com.galdarel.messenger.R;
import com.galdarel.messenger.ui.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Job 53 on a tablet: the bot's chat, opened beside the list and closed by its header's Back,
 * opens again from its row.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
public class Job53TabletReopenBotTest {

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
    public void job53_tabletReopensClosedBotChat() {
        MainActivity main = Bots.signIn(host, "kim");
        tap(Bots.chatRow(host, main, "Feedback"));
        tap(in(shown(main, R.id.fcv_detail, ChatBotFragment.class), R.id.iv_back));
        waitFor("the chat closed", () -> !(top(main, R.id.fcv_detail) instanceof ChatBotFragment));
        tap(Bots.chatRow(host, main, "Feedback"));
        shown(main, R.id.fcv_detail, ChatBotFragment.class);
    }
}
