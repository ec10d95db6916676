package com.galdarel.messenger.ui.chatbot;

import static com.galdarel.messenger.ui.loginOrRegister.Ui.*;
import static org.junit.Assert.*;

import android.app.Dialog;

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

import app.database.AppHelper;
import stubs.server.State;

/**
 * Job 56: on the bot's detail screen the notify switch turned off opens the mute sheet; "forever" is
 * recorded by the server (mode 2) and on the device (0), and the switch turned on again sets mode 1 (-1).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Job56BotSettingsTest {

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
    public void job56_turnsBotNotificationsOffForeverThenOn() {
        MainActivity main = Bots.signIn(host, "lea");
        State.Bot bot = host.server.state.bots.get(Bots.FEEDBACK);
        String me = AppHelper.getAccountStore().getAccount().sipId;
        tap(Bots.chatRow(host, main, bot.alias));
        ChatBotActivity chat = open(waitNext(main));
        tap(shown(chat, R.id.fl_container, ChatBotFragment.class).binding.headerLayout);
        BotDetailActivity detail = open(waitNext(chat));
        waitFor("the bot's detail shown", () -> detail.conversation != null && detail.binding.notifyItem.tbEnable.isChecked());

        tap(detail.binding.notifyItem.tbEnable);
        waitFor("the turn-off sheet", () -> latestDialog() != null && latestDialog().isShowing()
                && latestDialog().findViewById(R.id.tv_forever) != null);
        Dialog sheet = latestDialog();
        tap(sheet.findViewById(R.id.tv_forever));
        waitFor("the server's mode 2", () -> bot.settings.containsKey(me) && bot.settings.get(me)[0] == 2);
        waitFor("the device's muted conversation", () -> AppHelper.getConversationStore().getConversationByIdentity(bot.id).timeOffNotification == 0);
        assertFalse(detail.binding.notifyItem.tbEnable.isChecked());

        tap(detail.binding.notifyItem.tbEnable);
        waitFor("the server's mode 1", () -> bot.settings.get(me)[0] == 1);
        waitFor("the device's unmuted conversation", () -> AppHelper.getConversationStore().getConversationByIdentity(bot.id).timeOffNotification == -1);
        assertTrue(detail.binding.notifyItem.tbEnable.isChecked());
    }
}
