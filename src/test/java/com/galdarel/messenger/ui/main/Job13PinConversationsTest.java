package com.galdarel.messenger.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.galdarel.messenger.AppHost;
import com.galdarel.messenger.R;
import com.galdarel.messenger.network.restful.model.response.loginOrReg.LoginResponse1;
import com.galdarel.messenger.ui.bottemsheetdialog.pinConversation.PinConversationBottomSheet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.database.AppHelper;

/**
 * Job 13: conversations are pinned to the top of the Chats list from the long-press pop-up; ten
 * can be pinned, and pinning an eleventh is refused with the sheet that asks to unpin one first.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1800dp")
public class Job13PinConversationsTest {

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
    public void job13_tenPinnedTheEleventhRefused() throws Exception {
        LoginResponse1 bob = MainKit.register(host, "bob");
        LoginResponse1 alice = MainKit.signIn(host, "alice");
        String[] ids = new String[11];
        for (int i = 0; i < 11; i++) ids[i] = MainKit.createConversation(host, bob, 1, "Team " + (i + 1), alice.data.sipID);
        MainActivity main = MainKit.openMain(host);
        MainKit.await("the groups listed", () -> MainKit.chatRow(main, "Team 11") != null && MainKit.chatRow(main, "Team 1") != null);

        for (int i = 1; i <= 10; i++) {
            String name = "Team " + i;
            MainKit.rowOption(main, name, R.id.ll_pin_conv);
            MainKit.await(name + " pinned", () -> MainKit.chatRow(main, name) != null
                    && MainKit.chatRow(main, name).findViewById(R.id.iv_pinned).getVisibility() == View.VISIBLE);
        }
        // the pinned rows come first, right after the filter header
        View list = main.findViewById(R.id.rv_conversations);
        for (int i = 1; i <= 10; i++) assertTrue(((android.view.ViewGroup) list).indexOfChild(MainKit.chatRow(main, "Team " + i)) <= 10);

        MainKit.rowOption(main, "Team 11", R.id.ll_pin_conv);
        Fragment chats = main.pagerAdapter.fragments.get(0);
        PinConversationBottomSheet[] sheet = new PinConversationBottomSheet[1];
        MainKit.await("the refusal sheet", () -> {
            for (Fragment f : chats.getChildFragmentManager().getFragments())
                if (f instanceof PinConversationBottomSheet && f.isResumed()) sheet[0] = (PinConversationBottomSheet) f;
            return sheet[0] != null;
        });
        assertNotNull(MainKit.withText(sheet[0].requireView(), host.app.getString(R.string.maximum_pin_conversation_desc, "Team 11")));
        assertEquals(0L, AppHelper.getConversationStore().getConversationByIdentity(ids[10]).timePin);
        assertEquals(View.GONE, MainKit.chatRow(main, "Team 11").findViewById(R.id.iv_pinned).getVisibility());
        for (int i = 0; i < 10; i++) assertTrue(AppHelper.getConversationStore().getConversationByIdentity(ids[i]).timePin > 0);
    }
}
