package com.galdarel.messenger.ui.contacts;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.galdarel.messenger.AppHost;
import com.galdarel.messenger.R;
import com.galdarel.messenger.ui.loginOrRegister.Ui;
import com.galdarel.messenger.ui.main.MainActivity;
import com.galdarel.messenger.ui.profile.ProfileActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import app.chat.viewholder.ChatNotificationHolder;

/**
 * Job 51: the owner leaves the group and hands it to a member on the way out; another
 * member, signing in on this device, finds the hand-over and the leave as notices, with no empty
 * bubble in the chat and no unread count on the group's Chats row.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class Job51HandOverLeaveTest {
    private AppHost host;

    @Before
    public void setUp() {
        host = Groups.host();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void job51_aMemberSeesTheHandOverAndTheLeaveAsNoticesOnly() {
        Peer me = Peer.register(host.server, "alice", "secret12", "+84901000001");
        Peer bob = Groups.friend(host, me, "bob", "+84901000002");
        Peer carol = Groups.friend(host, me, "carol", "+84901000003");
        Activity main = SignedIn.main(host, me);
        Activity info = Groups.info(host, Groups.create(host, main, "Hikers", "bob", "carol"));
        SignedIn.waitFor(() -> info.findViewById(R.id.st_leave_group).isShown(), "the leave item");
        AppHost.touch(info.findViewById(R.id.st_leave_group).findViewById(R.id.rl_setting_item));
        Activity pick = host.launch(SignedIn.awaitNext(info, "the new owner's picker"));
        View list = pick.findViewById(R.id.rv_members);
        SignedIn.waitFor(() -> Screen.withText(list, "carol") != null, "the members to pick from");
        AppHost.touch(Screen.rowOf(Screen.withText(list, "carol")));
        AppHost.touch(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm));
        SignedIn.waitFor(() -> Groups.named(me, "Hikers") == null, "alice out of the group on the server");
        SignedIn.waitFor(() -> carol.sipId.equals(Groups.named(bob, "Hikers").getAsJsonObject("owner").get("sip_id").getAsString()),
                "carol the owner on the server");
        SignedIn.waitFor(() -> !Groups.offline(bob, 31).isEmpty(), "the leave sent to bob");
        // 39 (the hand-over), 43 and 31 (the leave) wait for bob in the server's offline store

        // bob signs in on this device: More → Settings → Log out, then the login screen
        ProfileActivity profile = Ui.openProfile((MainActivity) main);
        AppHost.touch(profile.findViewById(R.id.tv_logout));
        AppHost.touch(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm));
        Activity login = host.launch(SignedIn.awaitNext(main, "the login screen after logging out"));
        ((EditText) login.findViewById(R.id.edt_user_name)).setText(bob.username);
        ((EditText) login.findViewById(R.id.edt_password)).setText(bob.password);
        AppHost.touch(login.findViewById(R.id.tv_login));
        Activity bobsMain = host.launch(SignedIn.awaitNext(login, "bob's main screen"));
        RecyclerView chats = bobsMain.findViewById(R.id.rv_conversations);
        String left = bobsMain.getString(R.string.chat_msg_noti_left_member_group_format_no_color, "alice");
        SignedIn.waitFor(() -> Screen.withText(chats, left) != null, "the leave on the group's row " + Screen.texts(chats));
        View row = Screen.rowOf(Screen.withText(chats, left));
        assertFalse("no unread badge on the group's row", row.findViewById(R.id.tv_unread).isShown());

        Activity chat = Groups.chatFromList(host, bobsMain, "Hikers");
        RecyclerView messages = chat.findViewById(R.id.rv_messages);
        SignedIn.waitFor(() -> Screen.withText(messages, left) != null, "the leave in the chat " + Screen.texts(messages));
        // every row is a notice (no bubble), and one names carol, the new owner (39)
        boolean handOver = false;
        for (int i = 0; i < messages.getChildCount(); i++) {
            RecyclerView.ViewHolder holder = messages.getChildViewHolder(messages.getChildAt(i));
            assertTrue("a notice row, not a bubble: " + Screen.texts(holder.itemView), holder instanceof ChatNotificationHolder);
            String text = ((ChatNotificationHolder) holder).binding.txtNotification.getText().toString();
            handOver |= text.contains("carol") || text.contains(carol.sipId);
        }
        assertTrue("the hand-over to carol in the chat " + Screen.texts(messages), handOver);
    }
}
