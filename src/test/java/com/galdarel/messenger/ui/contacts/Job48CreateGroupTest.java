package com.galdarel.messenger.ui.contacts;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.galdarel.messenger.AppHost;
import com.galdarel.messenger.R;
import com.galdarel.messenger.ui.main.MainActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashSet;
import java.util.Set;

/** Job 48: Main → "new conversation" → create group: pick two friends, name the group, create it on the server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class Job48CreateGroupTest {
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
    public void job48_createsGroupWithPickedFriends() {
        Peer me = Peer.register(host.server, "alice", "secret12", "+84901000001");
        Peer bob = Groups.friend(host, me, "bob", "+84901000002");
        Peer carol = Groups.friend(host, me, "carol", "+84901000003");
        Groups.friend(host, me, "dave", "+84901000004");
        Activity main = SignedIn.main(host, me);

        ((Toolbar) main.findViewById(R.id.main_toolbar)).getMenu().performIdentifierAction(R.id.item_new_conversation, 0);
        ((MainActivity) main).popupMenu.getContentView().findViewById(R.id.ll_create_group).performClick();
        Activity picker = host.launch(AppHost.nextStarted(main));
        View list = picker.findViewById(R.id.rv_contacts);
        SignedIn.waitFor(() -> Screen.withText(list, "carol") != null, "the friends in the picker");
        Screen.tap(Screen.rowOf(Screen.withText(list, "bob")));
        Screen.tap(Screen.rowOf(Screen.withText(list, "carol")));
        Screen.tap(picker.findViewById(R.id.tv_pick_done));

        DialogFragment info = (DialogFragment) ((FragmentActivity) picker).getSupportFragmentManager().getFragments().get(0);
        ((EditText) info.getDialog().findViewById(R.id.edt_input_group_name)).setText("Hikers");
        Screen.tap(info.getDialog().findViewById(R.id.btn_start_group));
        SignedIn.waitFor(() -> Groups.named(me, "Hikers") != null, "the group on the server");

        JsonObject group = Groups.named(me, "Hikers");
        Set<String> members = new HashSet<>();
        for (JsonElement p : group.getAsJsonArray("participants")) members.add(p.getAsJsonObject().get("sip_id").getAsString());
        assertEquals(Set.of(me.sipId, bob.sipId, carol.sipId), members);
        assertEquals(1, group.get("conv_type").getAsInt());
    }
}
