package com.galdarel.messenger.ui.calling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.galdarel.messenger.AppHost;
import com.galdarel.messenger.R;
import com.galdarel.messenger.network.restful.model.response.loginOrReg.DataLoginRespone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.pjsip.pjsua2.pjsip_inv_state;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNotificationManager;

/** Job 37: a call the other side places rings with a notification; answered on the call screen, or declined from the notification. */
@RunWith(RobolectricTestRunner.class)
public class Job37IncomingCallTest {

    private static final int CALL_NOTIFICATION = 123878591;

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
    public void job37_answersOneIncomingCallAndDeclinesAnother() throws Exception {
        DataLoginRespone other = CallSession.registerOther(host, "bob");
        String me = CallSession.signIn(host, CallSession.register(host, "alice")).sipId;
        CallSession.Peer peer = new CallSession.Peer(other);
        ShadowNotificationManager notifications = shadowOf(host.app.getSystemService(NotificationManager.class));

        CallSession.PeerCall first = peer.call(me, false);
        first.awaitState(pjsip_inv_state.PJSIP_INV_STATE_EARLY);
        CallSession.await("the incoming call notification", () -> notifications.getNotification(CALL_NOTIFICATION) != null);
        assertTrue("the incoming call channel vibrates",
                host.app.getSystemService(NotificationManager.class).getNotificationChannel("signet_incoming_call").shouldVibrate());
        Intent open = shadowOf(notifications.getNotification(CALL_NOTIFICATION).contentIntent).getSavedIntent();
        CallingActivity screen = host.launch(open);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.iv_call_answer).getVisibility());
        assertEquals("a one-to-one call names the caller", "bob", ((TextView) screen.findViewById(R.id.tv_caller_alias)).getText().toString());
        screen.findViewById(R.id.iv_call_answer).performClick();
        first.awaitState(pjsip_inv_state.PJSIP_INV_STATE_CONFIRMED);
        CallSession.await("the ringing notification goes", () -> notifications.getNotification(CALL_NOTIFICATION) == null);
        TextView status = screen.findViewById(R.id.tv_call_status);
        CallSession.await("the call timer", () -> status.getText().toString().matches("0?0:0[1-9]"));
        first.hangup();
        CallSession.await("the call screen closes", screen::isFinishing);

        CallSession.PeerCall second = peer.call(me, false);
        CallSession.await("the second call's notification", () -> notifications.getNotification(CALL_NOTIFICATION) != null);
        Notification.Action decline = notifications.getNotification(CALL_NOTIFICATION).actions[1];
        assertEquals(host.app.getString(R.string.decline), decline.title.toString());
        Intent declined = shadowOf(decline.actionIntent).getSavedIntent();
        host.service.onStartCommand(declined, 0, 1);
        second.awaitState(pjsip_inv_state.PJSIP_INV_STATE_DISCONNECTED);
        assertTrue("declined, not answered: " + second.lastCode, second.lastCode >= 400);
        CallSession.await("the notification goes", () -> notifications.getNotification(CALL_NOTIFICATION) == null);
    }
}
