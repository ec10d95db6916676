package com.galdarel.messenger.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import com.galdarel.messenger.AppHost;
import com.galdarel.messenger.R;
import com.galdarel.messenger.data.db.table.Conversation;
import com.galdarel.messenger.network.restful.model.response.loginOrReg.LoginResponse1;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.database.AppHelper;

/**
 * Job 12: long-press a conversation, turn its notifications off for an hour from the bottom sheet
 * (the server keeps the setting, the row shows the muted bell), then turn them on again.
 */
@RunWith(RobolectricTestRunner.class)
public class Job12MuteConversationTest {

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
    public void job12_muteForAnHourThenUnmute() throws Exception {
        LoginResponse1 bob = MainKit.register(host, "bob");
        LoginResponse1 alice = MainKit.signIn(host, "alice");
        String convId = MainKit.createConversation(host, bob, 1, "Book club", alice.data.sipID);
        MainActivity main = MainKit.openMain(host);
        MainKit.await("the group listed", () -> MainKit.chatRow(main, "Book club") != null);
        assertEquals(View.GONE, MainKit.chatRow(main, "Book club").findViewById(R.id.iv_off_notify).getVisibility());

        MainKit.rowOption(main, "Book club", R.id.ll_change_notify);
        Dialog sheet = MainKit.lastDialog();
        sheet.findViewById(R.id.tv_one_hour).performClick();
        long asked = System.currentTimeMillis();
        MainKit.await("the muted bell", () -> MainKit.chatRow(main, "Book club").findViewById(R.id.iv_off_notify).getVisibility() == View.VISIBLE);
        JsonObject setting = setting(alice, convId);
        assertEquals(3, setting.get("notify_mode").getAsInt());
        long until = setting.get("disable_notify_to").getAsLong();
        assertTrue(Math.abs(until - asked - 3_600_000L) < 60_000L);
        Conversation stored = AppHelper.getConversationStore().getConversationByIdentity(convId);
        assertEquals(until, stored.timeOffNotification);

        MainKit.rowOption(main, "Book club", R.id.ll_change_notify);
        MainKit.await("the bell back on", () -> MainKit.chatRow(main, "Book club").findViewById(R.id.iv_off_notify).getVisibility() == View.GONE);
        assertEquals(1, setting(alice, convId).get("notify_mode").getAsInt());
        assertEquals(-1L, AppHelper.getConversationStore().getConversationByIdentity(convId).timeOffNotification);
    }

    private JsonObject setting(LoginResponse1 as, String convId) throws Exception {
        return MainKit.call(host, as, "/api/conversation-api/v1/conversation/get-detail/", "conv_id", convId)
                .getAsJsonObject("data").getAsJsonObject("setting");
    }
}
