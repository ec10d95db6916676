package com.galdarel.messenger.ui.contacts;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.galdarel.messenger.AppHost;
import com.galdarel.messenger.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * Job 52: the owner turns approval on, off (confirmed) and on again in the join-requests screen;
 * the owner's chat shows one notice per touch, in order, and the Chats row reads the latest.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class Job52ApprovalNoticesTest {
    private static final String NOTICE = "Admin approval for new members is ";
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
    public void job52_everyApprovalTouchLeavesItsNotice() {
        Peer me = Peer.register(host.server, "alice", "secret12", "+84901000001");
        Groups.friend(host, me, "bob", "+84901000002");
        Groups.friend(host, me, "carol", "+84901000003");
        Activity chat = Groups.create(host, SignedIn.main(host, me), "Hikers", "bob", "carol");
        Activity info = Groups.info(host, chat);
        Activity requests = Groups.approvalOn(host, me, info, "Hikers");
        View list = requests.findViewById(R.id.rv_accept_member);
        // off: the switch, then OK on "Turn off admin approval"
        AppHost.touch(list.findViewById(R.id.si_accept_member).findViewById(R.id.tb_enable));
        SignedIn.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), "the turn-off dialog");
        AppHost.touch(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm));
        SignedIn.waitFor(() -> !approval(me), "approval off on the server");
        // on again
        SignedIn.waitFor(() -> list.findViewById(R.id.si_accept_member) != null, "the approval switch");
        AppHost.touch(list.findViewById(R.id.si_accept_member).findViewById(R.id.tb_enable));
        SignedIn.waitFor(() -> approval(me), "approval on again on the server");
        AppHost.touch(requests.findViewById(R.id.iv_back));
        AppHost.touch(info.findViewById(R.id.iv_close));
        AppHost.touch(chat.findViewById(R.id.iv_back));

        // into the app from its launcher: the Chats row and the chat opened from it
        Activity splash = host.launch(host.launchIntent());
        Activity home = host.launch(SignedIn.awaitNext(splash, "the main screen"));
        View chats = home.findViewById(R.id.rv_conversations);
        SignedIn.waitFor(() -> Screen.withText(chats, NOTICE + "on") != null, "the group's row " + Screen.texts(chats));
        Activity reopened = Groups.chatFromList(host, home, "Hikers");
        View messages = reopened.findViewById(R.id.rv_messages);
        List<String> want = Arrays.asList(NOTICE + "on", NOTICE + "off", NOTICE + "on");
        SignedIn.waitFor(() -> want.equals(notices(messages)), "the three notices in order " + Screen.texts(messages));
    }

    private static boolean approval(Peer me) {
        return Groups.named(me, "Hikers").getAsJsonObject("configure").get("enable_membership_approval").getAsBoolean();
    }

    /** The approval notices the chat shows, top to bottom. */
    private static List<String> notices(View root) {
        List<TextView> found = new ArrayList<>();
        collect(root, found);
        found.sort(Comparator.comparingInt(v -> {
            int[] at = new int[2];
            v.getLocationOnScreen(at);
            return at[1];
        }));
        List<String> out = new ArrayList<>();
        for (TextView v : found) out.add(v.getText().toString());
        return out;
    }

    private static void collect(View view, List<TextView> out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().toString().startsWith(NOTICE)) out.add((TextView) view);
        if (view instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) collect(((android.view.ViewGroup) view).getChildAt(i), out);
    }
}
