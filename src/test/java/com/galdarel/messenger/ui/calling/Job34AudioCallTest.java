package com.galdarel.messenger.ui.calling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;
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
import org.pjsip.pjsua2.pjsip_inv_state;
import org.robolectric.RobolectricTestRunner;

/** Job 34: a one-to-one audio call that the other side answers, the connected screen with its timer, hang-up. */
@RunWith(RobolectricTestRunner.class)
public class Job34AudioCallTest {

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
    public void job34_audioCallConnectsShowsTimerAndHangsUp() throws Exception {
        DataLoginRespone other = CallSession.registerOther(host, "bob");
        CallSession.signIn(host, CallSession.register(host, "alice"));
        CallSession.Peer peer = new CallSession.Peer(other);
        Contacts bob = CallSession.contact(other.sipID);

        ArrayList<Contacts> callee = new ArrayList<>();
        callee.add(bob);
        CallingActivity.start(host.app, "", 1, callee, false);
        CallingActivity screen = host.launch(shadowOf(host.app).getNextStartedActivity());
        TextView status = screen.findViewById(R.id.tv_call_status);

        CallSession.PeerCall call = peer.lastCall();
        call.answer(180);
        View mic = screen.findViewById(R.id.iv_micro);
        CallSession.await("ringing shown", () -> screen.getString(R.string.calling_ringing).contentEquals(status.getText()));
        assertFalse("the microphone waits for the connection", mic.isEnabled());
        call.answer(200);
        CallSession.await("the call timer", () -> status.getText().toString().matches("0?0:0[1-9]"));
        assertTrue("connected: the microphone control is on", mic.isEnabled());

        screen.findViewById(R.id.iv_end_call).performClick();
        call.awaitState(pjsip_inv_state.PJSIP_INV_STATE_DISCONNECTED);
        assertEquals(200, call.lastCode);
        CallSession.await("the screen closes", screen::isFinishing);
        assertTrue(app.sync.CallManager.activeCalls.isEmpty());
    }
}
