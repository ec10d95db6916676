package com.galdarel.messenger.ui.chatbot;

import static com.galdarel.messenger.ui.loginOrRegister.Ui.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galdarel.messenger.AppHost;
import com.galdarel.messenger.R;
import com.galdarel.messenger.data.db.table.BotMessage;
import com.galdarel.messenger.ui.botComponentSearch.BotComponentSearchActivity;
import com.galdarel.messenger.ui.main.MainActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import app.util.Preconditions;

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
 * Job 54: a bot's "search" message in its chat opens BotComponentSearchActivity; a typed query goes
 * to the bot (post-request), the bot's answer lists its results, and the picked result's command
 * goes back to the bot from the chat.
 * Nothing in the tree receives a bot's messages (no push or SIP handler posts them), so the test
 * hands them to the app as the events such a receiver posts: 2 (a bot message) and 66 (a bot's
 * answer to a request, taken from what the bot stand-in answered).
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
        // a bot that leaves the file key to the user: its chat waits for no key (which would come in a bot message)
        bot.autoKey = false;
        MainActivity main = Bots.signIn(host, "kim");
        bot.searchable.put("reports/search", List.of(result("Crash on start", "The app closes at launch", "report_crash"),
                result("Slow sync", "Messages come late after a crash", "report_sync"), result("Dark theme", "Ask for a darker look", "ask_theme")));
        tap(Bots.chatRow(host, main, "Feedback"));
        ChatBotActivity chat = open(waitNext(main));
        ChatBotFragment fragment = shown(chat, R.id.fl_container, ChatBotFragment.class);
        View messages = in(fragment, R.id.rv_bot);
        waitFor("the bot's conversation", () -> bot.id.equals(fragment.conversation.identity) && messages.getVisibility() == View.VISIBLE);

        Preconditions.postEvent(2, fromBot(bot, "{\"message_type\":\"search\",\"version\":3,\"data\":[{\"type\":\"text\",\"data\":"
                + "{\"text\":\"Search reports\",\"action\":{\"type\":\"send_request\",\"value\":\"reports/search\"}}}]}"));
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        waitFor("the search screen", () -> (started[0] = Shadows.shadowOf(chat).getNextStartedActivityForResult()) != null);
        BotComponentSearchActivity search = open(started[0].intent);
        assertEquals("Search reports", ((TextView) in(search, R.id.tv_title)).getText().toString());

        type(in(in(search, R.id.sv_element), R.id.edt_search), "crash");
        waitFor("the bot's answer", () -> !bot.replies.isEmpty());
        JsonObject request = bot.inbox.get(bot.inbox.size() - 1);
        assertEquals("reports/search", request.get("path").getAsString());
        assertEquals("crash", request.getAsJsonObject("body").get("query").getAsString());
        Preconditions.postEvent(66, fromBot(bot, bot.replies.get(bot.replies.size() - 1).toString()));

        RecyclerView list = in(search, R.id.rv_element);
        waitFor("the results", () -> list.getAdapter().getItemCount() == 2);
        tap(Bots.laidOut(list, "Slow sync"));
        assertTrue(search.isFinishing());
        ShadowActivity done = Shadows.shadowOf(search);
        assertEquals(Activity.RESULT_OK, done.getResultCode());
        Shadows.shadowOf(chat).receiveResult(started[0].intent, done.getResultCode(), done.getResultIntent());
        toForeground();

        waitFor("the picked command in the bot's inbox", () -> bot.inbox.stream().anyMatch(m ->
                "command".equals(m.get("_kind").getAsString()) && "report_sync".equals(m.get("command").getAsString())));
    }

    private static JsonObject result(String title, String desc, String command) {
        return JsonParser.parseString("{\"title\":\"" + title + "\",\"desc\":\"" + desc + "\",\"action\":{\"type\":\"send_cmd\",\"value\":\""
                + command + "\",\"message\":\"" + title + "\"}}").getAsJsonObject();
    }

    /** A message of the bot, as its conversation stores them. */
    private static BotMessage fromBot(State.Bot bot, String schema) {
        BotMessage m = new BotMessage();
        m.author = bot.id;
        m.convIdentity = bot.id;
        m.cmd = 100;
        m.version = 3;
        m.time = System.currentTimeMillis();
        m.messageIdentity = bot.id + m.time;
        m.schema = schema;
        return m;
    }
}
