package com.galdarel.messenger.ui.chatbot;

import static com.galdarel.messenger.ui.loginOrRegister.Ui.*;
import static org.junit.Assert.*;

import com.galdarel.messenger.AppHost;
import com.galdarel.messenger.R;
import com.galdarel.messenger.ui.main.MainActivity;
import com.google.gson.JsonObject;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import stubs.server.State;

/**
 * Job 53: Main → Chats → the bot's conversation: the bot's file key (asked for as the chat opens)
 * arrives and the chat shows its messages and stays open; a tap on a button of the bot's keyboard
 * sends its command to the bot, whose reply shows in the chat.
 */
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
        RecyclerView messages = in(fragment, R.id.rv_bot);
        String kim = host.server.state.accounts.get("kim").sipId;
        Bots.keyArrives(host, bot, "kim");
        waitFor("the bot's messages", () -> messages.getVisibility() == View.VISIBLE);
        RecyclerView keyboard = in(fragment, R.id.rv_menu_keyboard);
        waitFor("the bot's keyboard", () -> keyboard.getAdapter() != null && keyboard.getAdapter().getItemCount() == bot.events.size());
        tap(in(fragment, R.id.iv_keyboard));
        View start = Bots.laidOut(keyboard, "start");
        tap(start);
        waitFor("the command in the bot's inbox", () -> bot.inbox.stream().anyMatch(Job53BotChatTest::isStart));
        JsonObject sent = bot.inbox.stream().filter(Job53BotChatTest::isStart).findFirst().get();
        assertEquals(kim, sent.get("_from").getAsString());
        waitFor("the bot's reply", () -> Bots.withText(messages, "Got your command: start") != null);

        ShadowLooper.idleMainLooper(15, TimeUnit.SECONDS);
        assertFalse("the chat stays open", chat.isFinishing());
    }

    private static boolean isStart(JsonObject m) {
        return "command".equals(m.get("_kind").getAsString()) && "start".equals(m.get("command").getAsString());
    }
}
