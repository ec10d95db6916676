package com.galdarel.messenger.ui.chatbot;

import static com.galdarel.messenger.ui.loginOrRegister.Ui.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galdarel.messenger.AppHost;
import com.galdarel.messenger.R;
import com.galdarel.messenger.ui.botComponentSearch.BotComponentSearchActivity;
import com.galdarel.messenger.ui.main.MainActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import stubs.server.State;

/**
 * Job 54: in the bot's chat, a keyboard button asks the bot for a search; the bot's "search" message
 * opens BotComponentSearchActivity; a typed query goes to the bot (post-request), the bot's answer
 * lists its results, and the picked result's command goes back to the bot from the chat.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Job54BotSearchTest {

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
    public void job54_searchesBotAndSendsPickedResult() throws Exception {
        State.Bot bot = host.server.state.bots.get(Bots.FEEDBACK);
        bot.menu.add(JsonParser.parseString("{\"text\":\"Search reports\",\"icon\":\"\",\"color\":\"#1E88E5\",\"elements\":[],"
                + "\"action\":{\"type\":\"send_cmd\",\"value\":\"search_reports\"}}"));
        bot.answers.put("search_reports", JsonParser.parseString("{\"message_type\":\"search\",\"version\":3,\"data\":[{\"type\":\"text\",\"data\":"
                + "{\"text\":\"Search reports\",\"action\":{\"type\":\"send_request\",\"value\":\"reports/search\"}}}]}").getAsJsonObject());
        bot.searchable.put("reports/search", List.of(result("Crash on start", "The app closes at launch", "report_crash"),
                result("Slow sync", "Messages come late after a crash", "report_sync"), result("Dark theme", "Ask for a darker look", "ask_theme")));
        MainActivity main = Bots.signIn(host, "kim");
        tap(Bots.chatRow(host, main, "Feedback"));
        ChatBotActivity chat = open(waitNext(main));
        ChatBotFragment fragment = shown(chat, R.id.fl_container, ChatBotFragment.class);
        View messages = in(fragment, R.id.rv_bot);
        Bots.keyArrives(host, bot, "kim");
        RecyclerView keyboard = in(fragment, R.id.rv_menu_keyboard);
        waitFor("the bot's conversation", () -> messages.getVisibility() == View.VISIBLE && keyboard.getAdapter() != null && keyboard.getAdapter().getItemCount() == 1);
        tap(in(fragment, R.id.iv_keyboard));
        tap(Bots.laidOut(keyboard, "Search reports"));

        ShadowActivity.IntentForResult started = Bots.startedForResult(chat, BotComponentSearchActivity.class);
        BotComponentSearchActivity search = open(started.intent);
        assertEquals("Search reports", ((TextView) in(search, R.id.tv_title)).getText().toString());

        type(in(in(search, R.id.sv_element), R.id.edt_search), "crash");
        JsonObject request;
        waitFor("the bot's answer", () -> {
            synchronized (host.server.state) {
                return !bot.replies.isEmpty();
            }
        });
        synchronized (host.server.state) {
            request = bot.inbox.get(bot.inbox.size() - 1);
        }
        assertEquals("reports/search", request.get("path").getAsString());
        assertEquals("crash", request.getAsJsonObject("body").get("query").getAsString());

        RecyclerView list = in(search, R.id.rv_element);
        waitFor("the results", () -> list.getAdapter().getItemCount() == 2);
        tap(Bots.laidOut(list, "Slow sync"));
        assertTrue(search.isFinishing());
        ShadowActivity done = Shadows.shadowOf(search);
        assertEquals(Activity.RESULT_OK, done.getResultCode());
        Shadows.shadowOf(chat).receiveResult(started.intent, done.getResultCode(), done.getResultIntent());
        toForeground();

        waitFor("the picked command in the bot's inbox", () -> {
            synchronized (host.server.state) {
                return bot.inbox.stream().anyMatch(m -> "command".equals(m.get("_kind").getAsString()) && "report_sync".equals(m.get("command").getAsString()));
            }
        });
    }

    private static JsonObject result(String title, String desc, String command) {
        return JsonParser.parseString("{\"title\":\"" + title + "\",\"desc\":\"" + desc + "\",\"action\":{\"type\":\"send_cmd\",\"value\":\""
                + command + "\",\"message\":\"" + title + "\"}}").getAsJsonObject();
    }
}
