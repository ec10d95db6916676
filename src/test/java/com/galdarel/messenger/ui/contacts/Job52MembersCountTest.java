package com.galdarel.messenger.ui.contacts;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import com.galdarel.messenger.AppHost;
import com.galdarel.messenger.R;
import com.galdarel.messenger.ui.customview.customTabItem.CustomTabItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Job 52: the members screen's header reads the group's members, this account included,
 * as "N members" and the waiting requests as the Waiting count (the badge on the Members tab, the
 * tab's words on the Waiting tab), as group info counts them, before and after an Approve and a
 * Reject, and when the screen is opened again from group info.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class Job52MembersCountTest {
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
    public void job52_headerCountsMembersAndWaitingRequests() {
        // the owner turns approval on in the join-requests screen; then bob asks for dave and erin
        Groups.Requests group = new Groups.Requests(host);
        Peer me = group.me, dave = group.dave;
        String conv = group.conv;
        Activity chat = group.chat, again = group.info;
        SignedIn.waitFor(() -> Screen.withText(again.findViewById(R.id.si_group_member), "3 members") != null,
                "group info's 3 members " + Screen.texts(again.findViewById(R.id.si_group_member)));

        // the Members tab: the three members (alice too) and a badge of 2 on the Waiting tab
        Activity members = open(again);
        View list = members.findViewById(R.id.rv_members);
        awaitMembersTab(list, "3 members", "2", 3);

        // the Waiting tab: the same member count, "Waiting (2)" over the two requests
        AppHost.touch(list.findViewById(R.id.filter_pending));
        awaitWaitingTab(list, "3 members", "Waiting (2)", "dave", "erin");

        AppHost.touch(Screen.rowOf(Screen.withText(list, "dave")).findViewById(R.id.ln_accept_request));
        SignedIn.waitFor(() -> Groups.members(Groups.named(me, "Hikers")).contains(dave.sipId), "dave a member on the server");
        awaitWaitingTab(list, "4 members", "Waiting (1)", "erin");

        AppHost.touch(Screen.rowOf(Screen.withText(list, "erin")).findViewById(R.id.ln_reject_request));
        SignedIn.waitFor(() -> me.as("POST", "/api/conversation-api/v1/approve/get/", "conv_id", conv).getAsJsonArray("data").isEmpty(),
                "erin's request removed on the server");
        awaitWaitingTab(list, "4 members", "Waiting");

        // back on the Members tab: four members, no badge
        AppHost.touch(list.findViewById(R.id.filter_all));
        awaitMembersTab(list, "4 members", null, 4);

        // opened again from group info, which reads 4 members too
        AppHost.touch(members.findViewById(R.id.iv_back));
        Activity third = Groups.info(host, chat);
        SignedIn.waitFor(() -> Screen.withText(third.findViewById(R.id.si_group_member), "4 members") != null,
                "group info's 4 members " + Screen.texts(third.findViewById(R.id.si_group_member)));
        Activity reopened = open(third);
        View list2 = reopened.findViewById(R.id.rv_members);
        awaitMembersTab(list2, "4 members", null, 4);
        AppHost.touch(list2.findViewById(R.id.filter_pending));
        awaitWaitingTab(list2, "4 members", "Waiting");
    }

    /** Group info's members row: the members screen it opens. */
    private Activity open(Activity info) {
        Screen.tapItem(info.findViewById(R.id.si_group_member));
        return host.launch(AppHost.nextStarted(info));
    }

    /** Waits for the Members tab: its words, the Waiting tab's words (no count) and badge (null: none shown) and the member rows. */
    private static void awaitMembersTab(View list, String membersTab, String badge, int rows) {
        SignedIn.waitFor(() -> {
            CustomTabItem all = list.findViewById(R.id.filter_all);
            CustomTabItem pending = list.findViewById(R.id.filter_pending);
            return all != null && membersTab.contentEquals(all.tvTitle.getText()) && "Waiting".contentEquals(pending.tvTitle.getText())
                    && (badge == null ? !pending.tvCountValue.isShown()
                            : pending.tvCountValue.isShown() && badge.contentEquals(pending.tvCountValue.getText()))
                    && memberRows(list) == rows;
        }, "the Members tab: " + membersTab + ", badge " + badge + ", " + rows + " rows; shown " + Screen.texts(list));
    }

    /** Waits for the Waiting tab: both tabs' words, no badge, and the waiting rows (none: the empty row). */
    private static void awaitWaitingTab(View list, String membersTab, String waitingTab, String... waiting) {
        SignedIn.waitFor(() -> {
            CustomTabItem all = list.findViewById(R.id.filter_all);
            CustomTabItem pending = list.findViewById(R.id.filter_pending);
            if (all == null || !membersTab.contentEquals(all.tvTitle.getText())
                    || !waitingTab.contentEquals(pending.tvTitle.getText()) || pending.tvCountValue.isShown()) return false;
            for (String name : waiting)
                if (Screen.withText(list, name) == null) return false;
            return waitingRows(list) == waiting.length;
        }, "the Waiting tab: " + membersTab + ", " + waitingTab + " over " + java.util.Arrays.toString(waiting) + "; shown " + Screen.texts(list));
        assertEquals(waitingTab, ((CustomTabItem) list.findViewById(R.id.filter_pending)).tvTitle.getText().toString());
    }

    private static int memberRows(View list) {
        return count(list, 1);
    }

    private static int waitingRows(View list) {
        return count(list, 2);
    }

    /** The shown rows of that view type (1 member, 2 waiting request). */
    private static int count(View list, int type) {
        androidx.recyclerview.widget.RecyclerView rv = (androidx.recyclerview.widget.RecyclerView) list;
        int n = 0;
        for (int i = 0; i < rv.getChildCount(); i++) {
            View row = rv.getChildAt(i);
            androidx.recyclerview.widget.RecyclerView.ViewHolder holder = rv.getChildViewHolder(row);
            if (row.isShown() && holder.getItemViewType() == type) n++;
        }
        return n;
    }
}
