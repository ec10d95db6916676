package com.galdarel.messenger.ui.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.galdarel.messenger.AppHost;
import com.galdarel.messenger.R;
import com.galdarel.messenger.ui.chat.ChatActivity;
import com.galdarel.messenger.ui.main.MainActivity;
import com.google.gson.JsonArray;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Job 48's rules: a group name needs three characters (trimmed) before "create" acts, and a single
 * picked friend opens the one-to-one chat with them instead of making a group.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class Job48GroupPickRulesTest {
    private AppHost host;

    @Before
    public void setUp() {
        host = AppHost.start();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void job48_shortNameRefusedAndOneFriendOpensTheirChat() {
        Peer me = Peer.register(host.server, "alice", "secret12", "+84901000001");
        Groups.friend(host, me, "bob", "+84901000002");
        Groups.friend(host, me, "carol", "+84901000003");
        Activity main = SignedIn.main(host, me);

        Activity picker = openPicker(main);
        pick(picker, "bob");
        pick(picker, "carol");
        Screen.tap(picker.findViewById(R.id.tv_pick_done));
        DialogFragment info = (DialogFragment) ((FragmentActivity) picker).getSupportFragmentManager().getFragments().get(0);
        ((EditText) info.getDialog().findViewById(R.id.edt_input_group_name)).setText("ab ");
        View create = info.getDialog().findViewById(R.id.btn_start_group);
        assertFalse(create.isEnabled());
        assertEquals(0, joined(me).size());
        info.dismiss();

        picker = openPicker(main);
        pick(picker, "bob");
        Screen.tap(picker.findViewById(R.id.tv_pick_done));
        Activity chat = host.launch(SignedIn.awaitNext(picker, "the chat with bob"));
        assertEquals(ChatActivity.class, chat.getClass());
        JsonArray convs = joined(me);
        assertEquals(1, convs.size());
        assertEquals(2, convs.get(0).getAsJsonObject().get("conv_type").getAsInt());
        assertNull(Groups.named(me, "ab"));
    }

    private Activity openPicker(Activity main) {
        ((Toolbar) main.findViewById(R.id.main_toolbar)).getMenu().performIdentifierAction(R.id.item_new_conversation, 0);
        ((MainActivity) main).popupMenu.getContentView().findViewById(R.id.ll_create_group).performClick();
        return host.launch(SignedIn.next(main));
    }

    private static void pick(Activity picker, String name) {
        View list = picker.findViewById(R.id.rv_contacts);
        SignedIn.waitFor(() -> Screen.withText(list, name) != null, name + " in the picker");
        Screen.tap(Screen.rowOf(Screen.withText(list, name)));
    }

    private static JsonArray joined(Peer me) {
        return me.as("POST", "/api/conversation-api/v1/conversation/joined/", "page", 1, "limit", 100).getAsJsonArray("data");
    }
}
