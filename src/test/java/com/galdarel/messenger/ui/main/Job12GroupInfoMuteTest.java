package com.galdarel.messenger.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.CompoundButton;

import com.galdarel.messenger.AppHost;
import com.galdarel.messenger.R;
import com.galdarel.messenger.network.restful.model.response.loginOrReg.LoginResponse1;
import com.galdarel.messenger.ui.bottemsheetdialog.TurnOffNotificationBottomSheet;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * Job 12 from group info: the notification switch shows that notifications are on, the first
 * touch on it opens the mute sheet (nothing is sent yet), and "4 hours" mutes the group.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class Job12GroupInfoMuteTest {

    private AppHost host;

    @Before
    public void setUp() {
        host = MainKit.host();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void job12_groupInfoSwitchMutesForFourHours() throws Exception {
        LoginResponse1 bob = MainKit.register(host, "bob");
        LoginResponse1 alice = MainKit.signIn(host, "alice");
        String convId = MainKit.createConversation(host, bob, 1, "Book club", alice.data.sipID);
        MainActivity main = MainKit.openMain(host);
        MainKit.await("the group listed", () -> MainKit.chatRow(main, "Book club") != null);
        MainKit.chatRow(main, "Book club").performClick();
        Activity chat = host.launch(next(main));
        MainKit.await("the chat header", () -> chat.findViewById(R.id.iv_more) != null && chat.findViewById(R.id.iv_more).isShown());
        chat.findViewById(R.id.iv_more).performClick();
        Activity info = host.launch(next(chat));

        CompoundButton toggle = info.findViewById(R.id.st_notification).findViewById(R.id.tb_enable);
        MainKit.await("the switch showing notifications on", () -> toggle.isShown() && toggle.isChecked());
        AppHost.touch(toggle);
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue("the first touch opens the mute sheet", sheet instanceof TurnOffNotificationBottomSheet && sheet.isShowing());
        assertEquals(1, setting(alice, convId).get("notify_mode").getAsInt());

        sheet.findViewById(R.id.tv_four_hour).performClick();
        long asked = System.currentTimeMillis();
        MainKit.await("muted on the server", () -> setting(alice, convId).get("notify_mode").getAsInt() == 3);
        long until = setting(alice, convId).get("disable_notify_to").getAsLong();
        assertTrue(Math.abs(until - asked - 4 * 3_600_000L) < 60_000L);
    }

    /** The next screen the activity starts (permission requests passed over). */
    private static Intent next(Activity activity) {
        Intent[] next = new Intent[1];
        MainKit.await("the next screen", () -> (next[0] = AppHost.nextStarted(activity)) != null && next[0].getComponent() != null);
        return next[0];
    }


    private JsonObject setting(LoginResponse1 as, String convId) {
        try {
            return MainKit.call(host, as, "/api/conversation-api/v1/conversation/get-detail/", "conv_id", convId)
                    .getAsJsonObject("data").getAsJsonObject("setting");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
