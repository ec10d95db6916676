package com.galdarel.messenger.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;

import com.galdarel.messenger.AppHost;
import com.galdarel.messenger.R;
import com.galdarel.messenger.data.db.table.Account;
import com.galdarel.messenger.network.restful.model.response.loginOrReg.DataLoginRespone;
import com.galdarel.messenger.ui.calling.CallingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.pjsip.pjsua2.AccountConfig;
import org.pjsip.pjsua2.AuthCredInfo;
import org.pjsip.pjsua2.Call;
import org.pjsip.pjsua2.CallOpParam;
import org.pjsip.pjsua2.OnRegStateParam;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNotificationManager;

import app.sip.SipControl;
import app.util.AppState;

/**
 * Job 91: a call push wakes the signed-out-of-SIP app, so the caller's call rings with a notification that opens the call screen;
 * a notification while it rings, with two chat notifications shown, leaves the screen ringing (jobs 34, 37).
 */
@RunWith(RobolectricTestRunner.class)
public class Job91CallPushTest {
    private static final int CALL_NOTIFICATION = 123878591;
    private AppHost host;

    @Before
    public void setUp() {
        host = BackgroundKit.startHost();
        shadowOf(host.app).grantPermissions(Manifest.permission.RECORD_AUDIO);
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /** The caller's phone: its own SIP account in the in-process SIP network. */
    static final class Caller extends org.pjsip.pjsua2.Account {
        volatile int regCode;
        Call call;

        Caller(DataLoginRespone data) throws Exception {
            AccountConfig config = new AccountConfig();
            config.setIdUri("sip:" + data.sipID + "@" + SipControl.SIP_DOMAIN);
            config.getRegConfig().setRegistrarUri("sip:" + SipControl.SIP_DOMAIN + ";transport=tls");
            config.getSipConfig().getAuthCreds().add(new AuthCredInfo("Digest", "*", data.sipID, 0, data.sipPass));
            create(config);
            BackgroundKit.await("the caller's registration", () -> regCode == 200);
        }

        @Override
        public void onRegState(OnRegStateParam prm) {
            regCode = prm.getCode();
        }

        void call(String sipId) throws Exception {
            call = new Call(this, -1);
            CallOpParam prm = new CallOpParam(true);
            prm.getOpt().setAudioCount(1);
            prm.getOpt().setVideoCount(0);
            call.makeCall("sip:" + sipId + "@" + SipControl.SIP_DOMAIN, prm);
        }
    }

    @Test
    public void job91_callPushWakesSipAndTheRingingNotificationOpensTheCallScreen() throws Exception {
        BackgroundKit.register(host, "alice", "Secret-pass1", "alice@example.com");
        DataLoginRespone bob = BackgroundKit.register(host, "bob", "Secret-pass2", "bob@example.com");
        Account me = BackgroundKit.login("alice", "Secret-pass1");
        assertNotEquals(AppState.RegistryState.REGISTRY_SUCCESS, AppState.registryState);
        // jobs 34, 37: two chat notifications are shown before the call
        BackgroundKit.push("type_noti", "1", "sender", bob.sipID, "sender_name", "Bob", "conv_id", "101", "conv_type", "2");
        BackgroundKit.push("type_noti", "1", "sender", bob.sipID, "sender_name", "Bob", "conv_id", "102",
                "conversation_alias", "Team", "conv_type", "1");

        BackgroundKit.push("type_noti", "CALL", "sender_sip_id", bob.sipID, "receiver_sip_id", me.sipId, "sender_name", "Bob",
                "room_id", "", "video_call", "0", "sip_pass", me.passwordSip, "server_time", "");
        BackgroundKit.await("the push registers SIP", () -> AppState.registryState == AppState.RegistryState.REGISTRY_SUCCESS);

        Caller caller = new Caller(bob);
        caller.call(me.sipId);
        ShadowNotificationManager notifications = shadowOf(host.app.getSystemService(NotificationManager.class));
        BackgroundKit.await("the incoming call notification", () -> notifications.getNotification(CALL_NOTIFICATION) != null);
        Notification ringing = notifications.getNotification(CALL_NOTIFICATION);
        Activity screen = host.launch(shadowOf(ringing.contentIntent).getSavedIntent());
        assertEquals(CallingActivity.class, screen.getClass());

        // a group event's notification while it rings leaves the call screen ringing, not connected
        BackgroundKit.push("type_noti", "8", "sender", bob.sipID, "sender_name", "Bob", "receiver", "alice",
                "notify_payload", "{\"title\":\"Team trip\",\"message\":\"Bob added you to Team trip\"}");
        BackgroundKit.notification(host, "Team trip");
        ShadowLooper.idleMainLooper();
        assertFalse("still ringing", ((CallingActivity) screen).isInCall());
        assertTrue("the answer button", screen.findViewById(R.id.iv_call_answer).isShown());
        assertNotNull("the chat notifications' group", notifications.getNotification(1241761595));
    }
}
