package com.galdarel.messenger.ui.chatbot;

import static com.galdarel.messenger.ui.loginOrRegister.Ui.*;
import static org.junit.Assert.*;

import android.widget.TextView;

import com.galdarel.messenger.AppHost;
import com.galdarel.messenger.R;
import com.galdarel.messenger.ui.botDetail.BotDetailActivity;
import com.galdarel.messenger.ui.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import stubs.server.State;

/** Job 56: the bot chat's header opens the bot's detail screen, which shows the bot's name from the server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Job56BotDetailTest {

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
    public void job56_headerOpensBotDetail() {
        MainActivity main = Bots.signIn(host, "lea");
        State.Bot bot = host.server.state.bots.get(Bots.FEEDBACK);
        tap(Bots.chatRow(host, main, bot.alias));
        ChatBotActivity chat = open(waitNext(main));
        ChatBotFragment fragment = shown(chat, R.id.fl_container, ChatBotFragment.class);
        tap(fragment.binding.headerLayout);
        BotDetailActivity detail = open(waitNext(chat));
        assertEquals(bot.id, detail.botId);
        TextView name = in(detail, R.id.tv_large_alias);
        waitFor("the bot's name on the detail screen", () -> bot.alias.contentEquals(name.getText()));
    }
}
