package com.galdarel.messenger.ui.calling;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.widget.TextView;

import com.galdarel.messenger.AppHost;
import com.galdarel.messenger.R;
import com.galdarel.messenger.data.db.table.Contacts;
import com.galdarel.messenger.network.restful.model.response.loginOrReg.DataLoginRespone;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Job 34's unanswered calls: a busy callee and a callee who is not online each end the call with their own word. */
@RunWith(RobolectricTestRunner.class)
public class Job34CallOutcomesTest {

    private AppHost host;

    @Before
    public void setUp() {
        host = AppHost.start().online(true);
        shadowOf(host.app).grantPermissions(Manifest.permission.RECORD_AUDIO);
    }

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void job34_busyAndOfflineCalleesEndTheCallWithTheirReason() throws Exception {
        DataLoginRespone bobData = CallSession.registerOther(host, "bob");
        DataLoginRespone carolData = CallSession.registerOther(host, "carol");
        CallSession.signIn(host, CallSession.register(host, "alice"));
        CallSession.Peer bob = new CallSession.Peer(bobData);
        Contacts bobContact = CallSession.contact(bobData.sipID);
        Contacts carolContact = CallSession.contact(carolData.sipID);

        ActivityController<CallingActivity> busy = call(bobContact);
        bob.lastCall().answer(486);
        assertEnds(busy, R.string.calling_busy);

        ActivityController<CallingActivity> offline = call(carolContact);
        assertEnds(offline, R.string.calling_not_found);
    }

    private ActivityController<CallingActivity> call(Contacts contact) {
        ArrayList<Contacts> callee = new ArrayList<>();
        callee.add(contact);
        CallingActivity.start(host.app, "", 1, callee, false);
        return Robolectric.buildActivity(CallingActivity.class, shadowOf(host.app).getNextStartedActivity()).setup();
    }

    /** The screen shows the reason, then closes by itself; the system then takes it down. */
    private void assertEnds(ActivityController<CallingActivity> controller, int reason) {
        CallingActivity screen = controller.get();
        TextView status = screen.findViewById(R.id.tv_call_status);
        CallSession.await("the reason shown", () -> screen.getString(reason).contentEquals(status.getText()));
        CallSession.await("the screen closes", screen::isFinishing);
        assertEquals(screen.getString(reason), status.getText().toString());
        controller.pause().stop().destroy();
    }
}
