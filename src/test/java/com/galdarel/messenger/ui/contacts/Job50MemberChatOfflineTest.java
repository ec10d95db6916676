package com.galdarel.messenger.ui.contacts;

import android.app.Activity;
import android.view.View;

import com.galdarel.messenger.AppHost;
import com.galdarel.messenger.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Job 50: offline, a member's chat button in the members screen asks to check the connection rather than saying the chat failed. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class Job50MemberChatOfflineTest {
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
    public void job50_memberChatOfflineAsksToCheckTheConnection() {
        Peer me = Peer.register(host.server, "alice", "secret12", "+84901000001");
        Groups.friend(host, me, "bob", "+84901000002");
        Groups.friend(host, me, "carol", "+84901000003");
        Activity info = Groups.info(host, Groups.create(host, SignedIn.main(host, me), "Hikers", "bob", "carol"));
        Screen.tapItem(info.findViewById(R.id.si_group_member));
        Activity members = host.launch(AppHost.nextStarted(info));
        View list = members.findViewById(R.id.rv_members);
        SignedIn.waitFor(() -> Screen.withText(list, "carol") != null, "the members listed");
        host.online(false);
        Screen.tap(Screen.rowOf(Screen.withText(list, "carol")));
        SignedIn.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.iv_chat) != null, "carol's options");
        Screen.tap(ShadowDialog.getLatestDialog().findViewById(R.id.iv_chat));
        SignedIn.waitFor(() -> ShadowDialog.getLatestDialog().isShowing()
                && Screen.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Please check connection") != null,
                "the connection notice " + Screen.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
    }
}
