package com.galdarel.messenger.ui.chatbot;

import static com.galdarel.messenger.ui.loginOrRegister.Ui.*;
import static org.junit.Assert.*;

import com.galdarel.messenger.AppHost;
import com.galdarel.messenger.R;
import com.galdarel.messenger.ui.botModal.BotModalActivity;
import com.galdarel.messenger.ui.botelementsearch.BotElementSearchActivity;
import com.galdarel.messenger.ui.main.MainActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import stubs.server.State;

/**
 * Job 53: Main → Chats → the bot's conversation: the bot's file key (asked for as the chat opens)
 * arrives and the chat shows its messages and stays open; a tap on a button of the bot's keyboard
 * sends its command to the bot, whose reply shows in the chat. Another button brings the bot's form:
 * its multi-choice field reads its placeholder until one part is picked, then
 * "1 Selected"; the preset choice shows, opens checked in its picker, and Send gives the bot both.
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

        // The bot's form has a multi-choice field ("Parts") and one with a preset ("Priority": Medium).
        bot.answers.put("feedback", JsonParser.parseString("{\"message_type\":\"modal\",\"version\":3,\"data\":{\"title\":{\"type\":\"text\","
                + "\"data\":{\"text\":\"Repair\"}},\"blocks\":[" + choice("Parts", "parts", "\"placeholder\":\"Pick parts\"", "Screen", "Battery") + ","
                + choice("Priority", "priority", "\"value\":{\"text\":\"Medium\",\"value\":\"medium\"}", "Low", "Medium") + "],"
                + "\"submit\":{\"text\":\"Send\",\"cmd\":\"repair\"}}}").getAsJsonObject());
        tap(Bots.laidOut(keyboard, "feedback"));
        ShadowActivity.IntentForResult form = Bots.startedForResult(chat, BotModalActivity.class);
        BotModalActivity modal = open(form.intent);
        TextView parts = in(modal.content.getChildAt(0), R.id.tv_content);
        assertEquals("no part yet: the placeholder", "", parts.getText().toString());
        assertEquals("Pick parts", parts.getHint().toString());
        assertEquals("Medium", ((TextView) in(modal.content.getChildAt(1), R.id.tv_content)).getText().toString());

        BotElementSearchActivity picker = picker(modal, 1, "Medium");
        assertTrue("the preset shows checked", in(choiceRow(picker, "Medium"), R.id.iv_checkbox).isSelected());
        AppHost.touch(in(picker, R.id.iv_close));
        toForeground();
        picker = picker(modal, 0, "Screen");
        AppHost.touch(choiceRow(picker, "Screen"));
        AppHost.touch(in(picker, R.id.tv_done_bot));
        Shadows.shadowOf(modal).receiveResult(pickerStart,
                Shadows.shadowOf(picker).getResultCode(), Shadows.shadowOf(picker).getResultIntent());
        toForeground();
        assertEquals("1 Selected", parts.getText().toString());

        waitFor("Send enabled", modal.submitView::isEnabled);
        AppHost.touch(modal.submitView);
        Shadows.shadowOf(chat).receiveResult(form.intent, Shadows.shadowOf(modal).getResultCode(), Shadows.shadowOf(modal).getResultIntent());
        toForeground();
        Predicate<JsonObject> repair = m -> m.has("command") && "repair".equals(m.get("command").getAsString());
        waitFor("the form at the bot", () -> bot.inbox.stream().anyMatch(repair));
        JsonObject values = bot.inbox.stream().filter(repair).findFirst().get().getAsJsonObject("parameter");
        assertEquals("screen", values.get("parts").getAsString());
        assertEquals("medium", values.get("priority").getAsString());
    }

    private Intent pickerStart;

    /** A touch on the form's row opens its picker (for a result), which lists the choices. */
    private BotElementSearchActivity picker(BotModalActivity modal, int row, String shown) {
        AppHost.touch(in(modal.content.getChildAt(row), R.id.ctl_input_dropbox));
        pickerStart = Bots.startedForResult(modal, BotElementSearchActivity.class).intent;
        BotElementSearchActivity picker = open(pickerStart);
        waitFor("the choices", () -> Bots.withText(in(picker, R.id.rv_element), shown) != null);
        return picker;
    }

    private static View choiceRow(BotElementSearchActivity picker, String text) {
        RecyclerView list = in(picker, R.id.rv_element);
        View row = Bots.withText(list, text);
        while (row.getParent() != list) row = (View) row.getParent();
        return row;
    }

    /** A form row of choices (multi picker) with these options and two elements. */
    private static String choice(String label, String field, String options, String first, String second) {
        return "{\"type\":\"input\",\"label\":{\"text\":\"" + label + "\"},\"data\":{\"type\":\"multi_picker_options\",\"field_name\":\""
                + field + "\",\"options\":{" + options + "},\"elements\":[{\"text\":\"" + first + "\",\"value\":\"" + first.toLowerCase()
                + "\"},{\"text\":\"" + second + "\",\"value\":\"" + second.toLowerCase() + "\"}]}}";
    }

    private static boolean isStart(JsonObject m) {
        return "command".equals(m.get("_kind").getAsString()) && "start".equals(m.get("command").getAsString());
    }
}
