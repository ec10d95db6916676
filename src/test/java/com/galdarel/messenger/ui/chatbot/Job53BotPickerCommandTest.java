package com.galdarel.messenger.ui.chatbot;

import static com.galdarel.messenger.ui.loginOrRegister.Ui.*;
import static org.junit.Assert.assertEquals;

import com.galdarel.messenger.AppHost;
import com.galdarel.messenger.R;
import com.galdarel.messenger.ui.botModal.BotModalActivity;
import com.galdarel.messenger.ui.botelementsearch.BotElementSearchActivity;
import com.galdarel.messenger.ui.main.MainActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.function.Predicate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import stubs.server.State;

/**
 * Job 53: a field of the bot's form whose choices come from the bot (an action
 * send_cmd "list_parts" instead of elements) opens its picker, which asks the bot for them with
 * that command, not with the action's type.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Job53BotPickerCommandTest {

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
    public void job53_pickerAsksBotWithTheActionsCommand() {
        MainActivity main = Bots.signIn(host, "kim");
        State.Bot bot = host.server.state.bots.get(Bots.FEEDBACK);
        bot.answers.put("feedback", JsonParser.parseString("{\"message_type\":\"modal\",\"version\":3,\"data\":{\"title\":{\"type\":\"text\","
                + "\"data\":{\"text\":\"Repair\"}},\"blocks\":[{\"type\":\"input\",\"label\":{\"text\":\"Parts\"},\"data\":{\"type\":\"multi_picker_options\","
                + "\"field_name\":\"parts\",\"options\":{\"placeholder\":\"Pick parts\"},\"action\":{\"type\":\"send_cmd\",\"value\":\"list_parts\","
                + "\"message\":\"Parts\"}}}],\"submit\":{\"text\":\"Send\",\"cmd\":\"repair\"}}}").getAsJsonObject());
        tap(Bots.chatRow(host, main, "Feedback"));
        ChatBotActivity chat = open(waitNext(main));
        ChatBotFragment fragment = shown(chat, R.id.fl_container, ChatBotFragment.class);
        RecyclerView messages = in(fragment, R.id.rv_bot);
        Bots.keyArrives(host, bot, "kim");
        waitFor("the bot's messages", () -> messages.getVisibility() == View.VISIBLE);
        RecyclerView keyboard = in(fragment, R.id.rv_menu_keyboard);
        waitFor("the bot's keyboard", () -> keyboard.getAdapter() != null && keyboard.getAdapter().getItemCount() == bot.events.size());
        tap(in(fragment, R.id.iv_keyboard));
        tap(Bots.laidOut(keyboard, "feedback"));
        BotModalActivity modal = open(Bots.startedForResult(chat, BotModalActivity.class).intent);

        AppHost.touch(in(modal.content.getChildAt(0), R.id.ctl_input_dropbox));
        open(Bots.startedForResult(modal, BotElementSearchActivity.class).intent);
        // The picker's request: its command is the action's value, or (wrongly) the action's type.
        Predicate<JsonObject> command = m -> "command".equals(m.get("_kind").getAsString())
                && ("list_parts".equals(m.get("command").getAsString()) || "send_cmd".equals(m.get("command").getAsString()));
        waitFor("a command from the picker", () -> {
            synchronized (host.server.state) {
                return bot.inbox.stream().anyMatch(command);
            }
        });
        synchronized (host.server.state) {
            assertEquals("the action's command", "list_parts",
                    bot.inbox.stream().filter(command).findFirst().get().get("command").getAsString());
        }
    }
}
