package com.galdarel.messenger.ui.contacts;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.galdarel.messenger.AppHost;
import com.galdarel.messenger.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Job 52 on job 50's members screen: on the waiting tab with "dave" typed in the search, Approve on
 * dave's row leaves the list under that search (no erin) and the header counts the matches.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class Job52ApproveUnderSearchTest {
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
    public void job52_approveKeepsTheSearch() {
        Groups.Requests group = new Groups.Requests(host);
        AppHost.touch(group.info.findViewById(R.id.si_group_member).findViewById(R.id.rl_setting_item));
        Activity members = host.launch(AppHost.nextStarted(group.info));
        View list = members.findViewById(R.id.rv_members);
        SignedIn.waitFor(() -> list.findViewById(R.id.filter_pending) != null, "the waiting tab " + Screen.texts(list));
        AppHost.touch(list.findViewById(R.id.filter_pending));
        SignedIn.waitFor(() -> Screen.withText(list, "dave") != null && Screen.withText(list, "erin") != null, "the waiting requests");
        ((EditText) members.findViewById(R.id.edt_search)).setText("dave");
        SignedIn.waitFor(() -> Screen.withText(list, "erin") == null && Screen.withText(list, "Waiting (1)") != null, "the search for dave " + Screen.texts(list));

        AppHost.touch(Screen.rowOf(Screen.withText(list, "dave")).findViewById(R.id.ln_accept_request));
        SignedIn.waitFor(() -> Groups.members(Groups.named(group.me, "Hikers")).contains(group.dave.sipId), "dave a member on the server");
        // dave now matches as a member and no one waits under the search; erin's request stays out (the clock runs for the list's layout)
        AppHost.await("the search after Approve", () -> Screen.withText(list, "1 member") != null && Screen.withText(list, "Waiting") != null
                && Screen.withText(list, "erin") == null && Screen.withText(list, "dave") == null, 100, 50);
    }
}
