package com.galdarel.messenger.ui.contacts;

import android.app.Activity;
import android.view.View;

import com.galdarel.messenger.AppHost;
import com.galdarel.messenger.R;

import app.database.AppHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertFalse;

/**
 * Jobs 50-52: the owner turns approval on, approves one request, rejects another and
 * hands the group over; the owner's chat and the group's row on the Chats tab word each notice
 * (cmd 36, 37, 38, 42) with the people's display names and "You", not their sip ids or "1".
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class Job51GroupNoticeWordsTest {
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
    public void job51_theOwnersGroupNoticesReadInWords() {
        Peer me = named(Peer.register(host.server, "marguerite", "secret12", "+84901000001"), "Marguerite Lowe");
        Peer beatrix = named(Groups.friend(host, me, "beatrix", "+84901000002"), "Beatrix Vane");
        Peer osric = named(Groups.friend(host, me, "osric", "+84901000003"), "Osric Dunmore");
        Peer fenwick = named(Groups.friend(host, me, "fenwick", "+84901000004"), "Fenwick Hale");
        Peer ysolde = named(Groups.friend(host, me, "ysolde", "+84901000005"), "Ysolde Marr");
        Activity main = SignedIn.main(host, me);
        Activity chat = Groups.create(host, main, "Lighthouse Keepers", "Beatrix Vane", "Osric Dunmore");
        String conv = Groups.named(me, "Lighthouse Keepers").get("conv_id").getAsString();
        // the owner turns approval on in the join-requests screen; then beatrix asks for fenwick and ysolde
        Activity info = Groups.info(host, chat);
        Activity requests = Groups.approvalOn(host, me, info, "Lighthouse Keepers");
        AppHost.touch(requests.findViewById(R.id.iv_back));
        beatrix.as("POST", "/api/conversation-api/v1/participant/add/", "conv_id", conv, "participants", fenwick.sipId + " " + ysolde.sipId);
        long id = AppHelper.getConversationStore().getConversationByIdentity(conv).id;
        Activity again = Groups.info(host, chat);
        SignedIn.waitFor(() -> AppHelper.getParticipantDao().getParticipants(id, false).size() == 2, "the requests fetched by group info");

        // Approve fenwick and Reject ysolde on the members screen's waiting tab
        AppHost.touch(again.findViewById(R.id.si_group_member).findViewById(R.id.rl_setting_item));
        Activity members = host.launch(AppHost.nextStarted(again));
        View list = members.findViewById(R.id.rv_members);
        SignedIn.waitFor(() -> list.findViewById(R.id.filter_pending) != null, "the waiting tab " + Screen.texts(list));
        AppHost.touch(list.findViewById(R.id.filter_pending));
        SignedIn.waitFor(() -> Screen.withText(list, "Fenwick Hale") != null && Screen.withText(list, "Ysolde Marr") != null,
                "the waiting requests " + Screen.texts(list));
        AppHost.touch(Screen.rowOf(Screen.withText(list, "Fenwick Hale")).findViewById(R.id.ln_accept_request));
        SignedIn.waitFor(() -> Groups.members(Groups.named(me, "Lighthouse Keepers")).contains(fenwick.sipId), "fenwick a member on the server");
        AppHost.touch(Screen.rowOf(Screen.withText(list, "Ysolde Marr")).findViewById(R.id.ln_reject_request));
        SignedIn.waitFor(() -> me.as("POST", "/api/conversation-api/v1/approve/get/", "conv_id", conv).getAsJsonArray("data").isEmpty(),
                "ysolde's request removed on the server");
        AppHost.touch(members.findViewById(R.id.iv_back));

        // group info → change owner → osric
        SignedIn.waitFor(() -> again.findViewById(R.id.si_change_admin).isShown(), "the owner's change-owner item");
        AppHost.touch(again.findViewById(R.id.si_change_admin).findViewById(R.id.rl_setting_item));
        Activity pick = host.launch(AppHost.nextStarted(again));
        View owners = pick.findViewById(R.id.rv_members);
        SignedIn.waitFor(() -> Screen.withText(owners, "Osric Dunmore") != null, "the members to pick from " + Screen.texts(owners));
        AppHost.touch(Screen.rowOf(Screen.withText(owners, "Osric Dunmore")));
        AppHost.touch(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm));
        SignedIn.waitFor(() -> osric.sipId.equals(Groups.named(me, "Lighthouse Keepers").getAsJsonObject("owner").get("sip_id").getAsString()),
                "osric the owner on the server");
        SignedIn.waitFor(pick::isFinishing, "the picker closed");
        AppHost.touch(again.findViewById(R.id.iv_close));
        AppHost.touch(info.findViewById(R.id.iv_close));

        // back out and into the app from its launcher: the group's row on the Chats tab tells the newest notice in words
        AppHost.touch(chat.findViewById(R.id.iv_back));
        Activity splash = host.launch(host.launchIntent());
        Activity home = host.launch(SignedIn.awaitNext(splash, "the main screen"));
        View chats = home.findViewById(R.id.rv_conversations);
        SignedIn.waitFor(() -> Screen.withText(chats, "Osric Dunmore is now the group owner") != null, "the group's row " + Screen.texts(chats));
        // the notices, the approval switch (36) among them, are the owner's own: no unread badge on the row
        View row = Screen.rowOf(Screen.withText(chats, "Osric Dunmore is now the group owner"));
        assertFalse("no unread badge on the group's row", row.findViewById(R.id.tv_unread).isShown());
        // the owner's chat, opened from that row, words each notice with the people's display names and the owner "You"
        Activity reopened = Groups.chatFromList(host, home, "Lighthouse Keepers");
        View messages = reopened.findViewById(R.id.rv_messages);
        SignedIn.waitFor(() -> Screen.withText(messages, "Admin approval for new members is on") != null
                && Screen.withText(messages, "You approved Fenwick Hale to join the group") != null
                && Screen.withText(messages, "You declined the request of Ysolde Marr to join the group") != null
                && Screen.withText(messages, "Osric Dunmore is now the group owner") != null, "the notices in the owner's chat " + Screen.texts(messages));
    }

    /** Gives the account a display name (its profile's alias) on the server. */
    private static Peer named(Peer p, String alias) {
        p.as("PUT", "/api/accounts/update_info/", "alias", alias);
        return p;
    }
}
