package com.galdarel.messenger.ui.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.galdarel.messenger.AppHost;
import com.galdarel.messenger.R;
import com.galdarel.messenger.data.db.table.Contacts;
import com.galdarel.messenger.data.db.table.Participant;
import com.galdarel.messenger.ui.groupDetail.groupmember.GroupMemberActivity;

import app.database.AppHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

/** Job 50: group info → members: add a friend through the picker, remove a member. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class Job50GroupMembersTest {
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
    public void job50_addsOneMemberAndRemovesAnother() {
        Peer me = Peer.register(host.server, "alice", "secret12", "+84901000001");
        Peer bob = Groups.friend(host, me, "bob", "+84901000002");
        Peer carol = Groups.friend(host, me, "carol", "+84901000003");
        Peer dave = Groups.friend(host, me, "dave", "+84901000004");
        Activity chat = Groups.create(host, SignedIn.main(host, me), "Hikers", "bob", "carol");
        Activity info = Groups.info(host, chat);
        Screen.tapItem(info.findViewById(R.id.si_group_member));
        Activity members = host.launch(AppHost.nextStarted(info));
        View list = members.findViewById(R.id.rv_members);
        SignedIn.waitFor(() -> Screen.withText(list, "bob") != null && Screen.withText(list, "carol") != null, "the members listed");

        Screen.tap(members.findViewById(R.id.ll_add_member));
        Activity picker = host.launch(AppHost.nextStarted(members));
        View friends = picker.findViewById(R.id.rv_contacts);
        SignedIn.waitFor(() -> Screen.withText(friends, "dave") != null, "dave in the picker");
        Screen.tap(Screen.rowOf(Screen.withText(friends, "dave")));
        Screen.tap(picker.findViewById(R.id.tv_pick_done));
        SignedIn.waitFor(() -> Groups.members(Groups.named(me, "Hikers")).contains(dave.sipId), "dave added on the server");

        Screen.tap(Screen.rowOf(Screen.withText(list, "carol")));
        SignedIn.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_kick) != null, "carol's options");
        Screen.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_kick));
        Screen.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm));
        SignedIn.waitFor(() -> !Groups.members(Groups.named(me, "Hikers")).contains(carol.sipId), "carol removed on the server");
        SignedIn.waitFor(() -> Screen.withText(list, "carol") == null, "carol gone from the list");
        assertEquals(Set.of(me.sipId, bob.sipId, dave.sipId), Groups.members(Groups.named(me, "Hikers")));
        // the app's own store, which the member and change-owner lists read: each member once, carol gone
        long conv = AppHelper.getConversationStore().getConversationByIdentity(Groups.named(me, "Hikers").get("conv_id").getAsString()).id;
        SignedIn.waitFor(() -> stored(conv).equals(List.of(me.sipId, bob.sipId, dave.sipId)), "the stored members " + stored(conv));
        // the presenter's admin calls (removeMember posts admin/promote, demoteMember admin/demote): the stored row follows
        GroupMemberActivity screen = (GroupMemberActivity) members;
        Contacts bobContact = AppHelper.getContactDao().getContactBySipId(bob.sipId);
        screen.presenter.removeMember(bobContact, screen.conversation);
        SignedIn.waitFor(() -> AppHelper.getParticipantDao().getParticipant(bob.sipId, conv).isAdministrator, "bob stored as admin");
        screen.presenter.demoteMember(bobContact, screen.conversation);
        SignedIn.waitFor(() -> !AppHelper.getParticipantDao().getParticipant(bob.sipId, conv).isAdministrator, "bob stored as no admin");
        // a second header holder, as RecyclerView asks for while the first is attached (a change animation of the header)
        RecyclerView.ViewHolder first = screen.adapter.createViewHolder((RecyclerView) list, 0);
        RecyclerView.ViewHolder second = screen.adapter.createViewHolder((RecyclerView) list, 0);
        assertNotSame(first, second);
        assertNotSame(first.itemView, second.itemView);
        // back in the chat, the owner reads both changes as notices
        AppHost.touch(members.findViewById(R.id.iv_back));
        AppHost.touch(info.findViewById(R.id.iv_close));
        View messages = chat.findViewById(R.id.rv_messages);
        SignedIn.waitFor(() -> Screen.withText(messages, "You added dave to the group") != null
                && Screen.withText(messages, "carol was removed from the group") != null, "the notices in the chat " + Screen.texts(messages));
    }

    private static List<String> stored(long conv) {
        List<String> sipIds = new ArrayList<>();
        for (Participant p : AppHelper.getParticipantDao().getParticipants(conv, true)) sipIds.add(p.sipId);
        Collections.sort(sipIds);
        return sipIds;
    }
}
