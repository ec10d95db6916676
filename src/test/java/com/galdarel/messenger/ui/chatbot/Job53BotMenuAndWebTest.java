package com.galdarel.messenger.ui.chatbot;

import static com.galdarel.messenger.ui.loginOrRegister.Ui.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.galdarel.messenger.AppHost;
import com.galdarel.messenger.R;
import com.galdarel.messenger.ui.main.MainActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

import java.util.function.Predicate;

import stubs.server.State;

/**
 * Job 53: in the bot's chat, typed text reaches the bot as a message; an element of a menu item
 * (bot menu from getListMenuBot) sends its command with its parameter; a web item opens
 * WebViewActivity on its URL; a bot answer's file lists (one file, two files) show their count and size.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Job53BotMenuAndWebTest {

    private static final String HELP = "https://help.example/bot/faq";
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
    public void job53_sendsTextMenuCommandShowsFilesAndOpensWebPage() {
        State.Bot bot = host.server.state.bots.get(Bots.FEEDBACK);
        bot.menu.add(JsonParser.parseString("{\"text\":\"Reports\",\"icon\":\"\",\"color\":\"#1E88E5\",\"action\":{\"type\":\"send_cmd\",\"value\":\"\"},"
                + "\"elements\":[{\"text\":\"Report 7\",\"icon\":\"\",\"action\":{\"type\":\"send_cmd\",\"value\":\"report\",\"parameter\":{\"id\":\"7\"},\"message\":\"Report 7\"}}]}"));
        bot.menu.add(JsonParser.parseString("{\"text\":\"Files\",\"icon\":\"\",\"color\":\"#1E88E5\",\"elements\":[],"
                + "\"action\":{\"type\":\"send_cmd\",\"value\":\"files\"}}"));
        bot.answers.put("files", JsonParser.parseString("{\"message_type\":\"normal\",\"version\":3,\"data\":["
                + "{\"type\":\"file\",\"elements\":[{\"value\":\"i=f1&f=notes.txt&s=12000\"}]},"
                + "{\"type\":\"file\",\"elements\":[{\"value\":\"i=f2&f=report.pdf&s=48000\"},{\"value\":\"i=f3&f=photo.jpg&s=12050\"}]}]}").getAsJsonObject());
        bot.menu.add(JsonParser.parseString("{\"text\":\"Help\",\"icon\":\"\",\"color\":\"#1E88E5\",\"elements\":[],"
                + "\"action\":{\"type\":\"open_link_in_app\",\"value\":\"" + HELP + "\"}}"));
        MainActivity main = Bots.signIn(host, "kim");
        tap(Bots.chatRow(host, main, "Feedback"));
        ChatBotActivity chat = open(waitNext(main));
        ChatBotFragment fragment = shown(chat, R.id.fl_container, ChatBotFragment.class);
        RecyclerView messages = in(fragment, R.id.rv_bot);
        Bots.keyArrives(host, bot, "kim");

        RecyclerView keyboard = in(fragment, R.id.rv_menu_keyboard);
        waitFor("the bot's menu", () -> keyboard.getAdapter() != null && keyboard.getAdapter().getItemCount() == 3);
        type(in(fragment, R.id.edt_chat_content), "hello bot");
        tap(in(fragment, R.id.ib_send_msg));
        JsonObject text = received(bot, m -> "message".equals(m.get("_kind").getAsString()));
        assertEquals("hello bot", text.get("text").getAsString());

        tap(in(fragment, R.id.iv_keyboard));
        tap(Bots.laidOut(keyboard, "Reports"));
        tap(Bots.laidOut(keyboard, "Report 7"));
        JsonObject command = received(bot, m -> "command".equals(m.get("_kind").getAsString()) && "report".equals(m.get("command").getAsString()));
        assertEquals("7", command.getAsJsonObject("parameter").get("id").getAsString());

        tap(Bots.laidOut(keyboard, "Files"));
        waitFor("the file lists' titles", () -> Bots.withText(messages, "1 attachment, 12.00 KB") != null
                && Bots.withText(messages, "2 attachments, 60.05 KB") != null);

        tap(Bots.laidOut(keyboard, "Help"));
        Intent web = waitNext(chat);
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        WebViewActivity page = open(web);
        assertEquals(HELP, Shadows.shadowOf((WebView) in(page, R.id.webview)).getLastLoadedUrl());
    }

    private static JsonObject received(State.Bot bot, Predicate<JsonObject> kind) {
        waitFor("the bot's inbox", () -> bot.inbox.stream().anyMatch(kind));
        return bot.inbox.stream().filter(kind).findFirst().get();
    }
}
