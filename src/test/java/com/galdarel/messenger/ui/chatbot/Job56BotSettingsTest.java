package com.galdarel.messenger.ui.chatbot;

import static com.galdarel.messenger.ui.loginOrRegister.Ui.*;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.view.View;
import android.widget.ToggleButton;

import com.galdarel.messenger.AppHost;
import com.galdarel.messenger.R;
import com.galdarel.messenger.data.db.table.Conversation;
import com.galdarel.messenger.ui.botDetail.BotDetailActivity;
import com.galdarel.messenger.ui.bottemsheetdialog.TurnOffNotificationBottomSheet;
import com.galdarel.messenger.ui.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import app.database.AppHelper;
import stubs.server.State;

/**
 * Job 56: on the bot's detail screen the notify switch turned off opens the mute sheet; "forever" is
 * recorded by the server (mode 2) and on the device (0), the screen says "muted forever" under the switch,
 * and the switch turned on again sets mode 1 (-1).
 * BotDetailPresenterImpl hands its results over on the computation scheduler, and other screens may
 * show dialogs at any time, so every step waits for its condition (AppHost.await: up to 60 s, the
 * main looper idled between checks) and the sheet is looked for among all shown dialogs.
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
        ToggleButton notify = detail.binding.notifyItem.tbEnable;
        // showBotDetail's last steps: the switch on, the "muted until" text hidden.
        waitFor("the bot's detail shown", () -> detail.conversation != null && notify.isChecked()
                && detail.binding.titleText.getVisibility() == View.GONE);
        Conversation before = detail.conversation;

        tap(notify);
        tap(turnOffSheet(detail).findViewById(R.id.tv_forever));
        waitFor("the server's mode 2", () -> bot.settings.containsKey(me) && bot.settings.get(me)[0] == 2);
        waitFor("the device's muted conversation", () -> AppHelper.getConversationStore().getConversationByIdentity(bot.id).timeOffNotification == 0);
        waitFor("the switch off, from the stored conversation", () -> detail.conversation != before && !notify.isChecked());
        assertEquals("the 'muted forever' label shows", View.VISIBLE, detail.binding.titleText.getVisibility());
        assertEquals(detail.getString(R.string.off_notify_forever), detail.binding.titleText.getText().toString());

        Conversation muted = detail.conversation;
        tap(notify);
        waitFor("the server's mode 1", () -> bot.settings.get(me)[0] == 1);
        waitFor("the device's unmuted conversation", () -> AppHelper.getConversationStore().getConversationByIdentity(bot.id).timeOffNotification == -1);
        waitFor("the switch on, from the stored conversation", () -> detail.conversation != muted && notify.isChecked());
    }

    /** The turn-off sheet once it shows, among all dialogs shown (another screen's may come after it). */
    private static Dialog turnOffSheet(BotDetailActivity detail) {
        Dialog[] sheet = new Dialog[1];
        try {
            waitFor("the turn-off sheet", () -> {
                for (Dialog d : ShadowDialog.getShownDialogs())
                    if (d instanceof TurnOffNotificationBottomSheet && d.isShowing()) sheet[0] = d;
                return sheet[0] != null;
            });
        } catch (AssertionError e) {
            throw new AssertionError(e.getMessage() + "; switch checked " + detail.binding.notifyItem.tbEnable.isChecked()
                    + ", dialogs shown " + ShadowDialog.getShownDialogs().stream().map(d -> d.getClass().getSimpleName() + (d.isShowing() ? " (showing)" : "")).toList());
        }
        return sheet[0];
    }
}
