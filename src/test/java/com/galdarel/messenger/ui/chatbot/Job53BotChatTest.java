package com.galdarel.messenger.ui.chatbot;

import static com.galdarel.messenger.ui.loginOrRegister.Ui.*;
import static org.junit.Assert.*;

import com.galdarel.messenger.AppHost;
import com.galdarel.messenger.R;
import com.galdarel.messenger.ui.main.MainActivity;
import com.google.gson.JsonObject;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import stubs.server.State;

/** Job 53: Main → Chats → the bot's conversation: a tap on a button of the bot's keyboard sends its command to the bot. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Job53BotChatTest {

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
    public void job53_tapsKeyboardButton() {
        MainActivity main = Bots.signIn(host, "kim");
        State.Bot bot = host.server.state.bots.get(Bots.FEEDBACK);
        tap(Bots.chatRow(host, main, "Feedback"));
        ChatBotActivity chat = open(waitNext(main));
        ChatBotFragment fragment = shown(chat, R.id.fl_container, ChatBotFragment.class);
        RecyclerView keyboard = in(fragment, R.id.rv_menu_keyboard);
        waitFor("the bot's keyboard", () -> keyboard.getAdapter() != null && keyboard.getAdapter().getItemCount() == bot.events.size());
        tap(in(fragment, R.id.iv_keyboard));
        View start = Bots.laidOut(keyboard, "start");
        tap(start);
        waitFor("the command in the bot's inbox", () -> bot.inbox.stream().anyMatch(Job53BotChatTest::isStart));
        JsonObject sent = bot.inbox.stream().filter(Job53BotChatTest::isStart).findFirst().get();
        assertEquals(host.server.state.accounts.get("kim").sipId, sent.get("_from").getAsString());
    }

    private static boolean isStart(JsonObject m) {
        return "command".equals(m.get("_kind").getAsString()) && "start".equals(m.get("command").getAsString());
    }
}
