package com.galdarel.messenger.ui.calling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.work.Configuration;
import androidx.work.WorkManager;

import com.galdarel.messenger.AppHost;
import com.galdarel.messenger.R;
import com.galdarel.messenger.data.db.table.Account;
import com.galdarel.messenger.data.db.table.Contacts;
import com.galdarel.messenger.network.restful.ApiService;
import com.galdarel.messenger.network.restful.model.request.BaseRequest;
import com.galdarel.messenger.network.restful.model.request.contacts.AddContactRequest;
import com.galdarel.messenger.network.restful.model.request.loginOrReg.RegisterAccountRequest;
import com.galdarel.messenger.network.restful.model.request.register.CheckUserNameAndPasswordRequest;
import com.galdarel.messenger.network.restful.model.request.register.ConfirmRegisterRequest;
import com.galdarel.messenger.network.restful.model.request.register.InviteCodeRequest;
import com.galdarel.messenger.network.restful.model.response.loginOrReg.DataLoginRespone;
import com.galdarel.messenger.ui.melvanix.MelvaNixActivity;

import app.IServiceControl;
import app.database.AppHelper;
import app.database.MessageDao;
import app.network.api.RetrofitProvider;
import app.sip.SipControl;
import app.sync.CallManager;
import app.ui.util.CryptoUtils;
import app.ui.util.DeviceUtils;
import app.util.AppState;
import app.util.Preconditions;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import okhttp3.OkHttpClient;

import org.pjsip.pjsua2.AccountConfig;
import org.pjsip.pjsua2.AuthCredInfo;
import org.pjsip.pjsua2.Call;
import org.pjsip.pjsua2.CallInfo;
import org.pjsip.pjsua2.CallOpParam;
import org.pjsip.pjsua2.OnCallStateParam;
import org.pjsip.pjsua2.OnIncomingCallParam;
import org.pjsip.pjsua2.pjsip_inv_state;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

/**
 * Accounts for the call tests: both registered on the server stand-in through the app's own
 * register requests; "me" then signed in on this device as the login does (database password and
 * name, Account row, user name, service login), "the other side" a second SIP user agent on the
 * pjsua2 stand-in.
 */
final class CallSession {

    static final String PASSWORD = "Secret#123";

    private CallSession() {
    }

    /**
     * The host with WorkManager started as on a device: Robolectric leaves the process name unset,
     * and WorkManager schedules work only in the process it knows as the app's own.
     */
    static AppHost host() {
        Application app = RuntimeEnvironment.getApplication();
        if (!WorkManager.isInitialized()) {
            WorkManager.initialize(app, new Configuration.Builder().setDefaultProcessName(app.getPackageName()).build());
        }
        return AppHost.start().online(true);
    }

    /** This device's account, registered through the app's own client. */
    static DataLoginRespone register(AppHost host, String username) throws Exception {
        return register(host, username, CallManager.getApiService(), null);
    }

    /** The other person's account, registered from their own device (a plain client, another device id). */
    static DataLoginRespone registerOther(AppHost host, String username) throws Exception {
        ApiService api = RetrofitProvider.createRetrofit(null, new OkHttpClient(), host.server.baseUrl() + "/")
                .create(ApiService.class);
        return register(host, username, api, "device-of-" + username);
    }

    /** Registers an account: invite code, user name and password, keys, OTP confirm. */
    private static DataLoginRespone register(AppHost host, String username, ApiService api, String device) throws Exception {
        InviteCodeRequest invite = new InviteCodeRequest();
        invite.code = "WELCOME";
        String token = api.checkInviteCode(headers("", device), invite).blockingFirst().data.token;
        CheckUserNameAndPasswordRequest user = new CheckUserNameAndPasswordRequest();
        user.userName = username;
        user.password = DeviceUtils.encodePassword(PASSWORD);
        api.checkUserNameAndPassword(headers(token, device), user).blockingFirst();
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair pair = generator.genKeyPair();
        RegisterAccountRequest keys = new RegisterAccountRequest();
        keys.verify = username + "@mail.example";
        keys.publicKey = DeviceUtils.encodeToString(pair.getPublic().getEncoded());
        keys.privateKey = CryptoUtils.encrypt(pair.getPrivate(), PASSWORD);
        keys.recoveryKey = "";
        api.registerAccount(headers(token, device), keys).blockingFirst();
        ConfirmRegisterRequest confirm = new ConfirmRegisterRequest();
        confirm.code = host.server.otpFor(keys.verify);
        DataLoginRespone data = api.confirmRegisterAccount(headers(token, device), confirm).blockingFirst().data;
        assertTrue("registered " + username, data != null && data.sipID != null);
        return data;
    }

    private static Map<String, String> headers(String token, String device) {
        Map<String, String> headers = BaseRequest.getHeaderRegister(token, !token.isEmpty());
        if (device != null) {
            headers.put("uuid", device);
        }
        return headers;
    }

    /** What LoginPresenter does with a successful login, then the service login; waits for the SIP registration. */
    static Account signIn(AppHost host, DataLoginRespone data) throws Exception {
        AppState.sessionId = data.sipID;
        AppState.accountName = "";
        AppState.lastLogUrl = "";
        AppState.dbPassword = data.dtbPass;
        Preconditions.putString(host.app, String.format("android_sql_password_%s", data.sipID), data.dtbPass);
        AppState.setDatabaseName(data.sipID);
        Account account = AppHelper.getDatabase().getAccountBySipId(data.sipID);
        account.phone = data.verify;
        account.sipId = data.sipID;
        account.passwordSip = data.sipPass;
        account.alias = data.alias;
        account.publicKey = data.publicKey;
        account.privateKey = CryptoUtils.decrypt(data.privateKey, PASSWORD);
        account.accountId = MessageDao.database.insert("Account", null, account.toContentValues());
        AppHelper.getSettings().setUserName(data.sipID);
        IServiceControl service = IServiceControl.Stub.asInterface(host.service.onBind(new Intent()));
        service.login(account.sipId, account.passwordSip);
        await("SIP registration", () -> AppState.registryState == AppState.RegistryState.REGISTRY_SUCCESS);
        return account;
    }

    /** The other person added as a contact of this account, then fetched and stored as the app does. */
    static Contacts contact(String sipId) throws Exception {
        AddContactRequest add = new AddContactRequest();
        add.sipId = sipId;
        CallManager.getApiService().addContacts(BaseRequest.getHeader(), add).blockingFirst();
        Contacts contact = CallManager.fetchContactBySipId(sipId);
        assertEquals(sipId, contact.sipId);
        return contact;
    }

    /**
     * A call from the call screen to the contact, answered by the other side, connected a second
     * and hung up here; returns the rating screen's intent that the app starts after it (the call
     * screen is then closed).
     */
    static Intent connectedCallThenRating(AppHost host, Peer peer, Contacts contact) throws Exception {
        int before = peer.calls.size();
        ArrayList<Contacts> callee = new ArrayList<>();
        callee.add(contact);
        CallingActivity.start(host.app, "", 1, callee, false);
        ActivityController<CallingActivity> controller = Robolectric.buildActivity(CallingActivity.class,
                Shadows.shadowOf(host.app).getNextStartedActivity()).setup();
        CallingActivity screen = controller.get();
        await("the call at the other side", () -> peer.calls.size() > before);
        peer.calls.get(before).answer(200);
        TextView status = screen.findViewById(R.id.tv_call_status);
        await("the call timer", () -> status.getText().toString().matches("0?0:0[1-9]"));
        screen.findViewById(R.id.iv_end_call).performClick();
        Intent[] rating = new Intent[1];
        await("the rating screen", () -> {
            Intent next = Shadows.shadowOf(host.app).getNextStartedActivity();
            if (next != null && MelvaNixActivity.class.getName().equals(next.getComponent().getClassName())) {
                rating[0] = next;
            }
            return rating[0] != null;
        });
        // the finished call screen goes, as the system takes it down
        controller.pause().stop().destroy();
        return rating[0];
    }

    /** A finger put down and lifted at this point of the view. */
    static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0);
        view.dispatchTouchEvent(down);
        view.dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
    }

    /**
     * Lets the main looper's clock run with real time (posted and delayed work runs, background
     * threads get their time) until the condition holds.
     */
    static void await(String what, BooleanSupplier condition) {
        AppHost.await(what, condition, 20, 20);
    }

    /** The other side: a SIP user agent registered under its own account in this process. */
    static final class Peer extends org.pjsip.pjsua2.Account {
        final String sipId;
        final List<PeerCall> calls = new CopyOnWriteArrayList<>();
        volatile int regCode;

        Peer(DataLoginRespone data) throws Exception {
            sipId = data.sipID;
            AccountConfig config = new AccountConfig();
            config.setIdUri("sip:" + data.sipID + "@" + SipControl.SIP_DOMAIN);
            config.getRegConfig().setRegistrarUri("sip:" + SipControl.SIP_DOMAIN + ";transport=tls");
            config.getSipConfig().getAuthCreds().add(new AuthCredInfo("Digest", "*", data.sipID, 0, data.sipPass));
            create(config);
            await("the other side's registration", () -> regCode == 200);
        }

        @Override
        public void onRegState(org.pjsip.pjsua2.OnRegStateParam prm) {
            regCode = prm.getCode();
        }

        @Override
        public void onIncomingCall(OnIncomingCallParam prm) {
            calls.add(new PeerCall(this, prm.getCallId(), prm.getRdata().getWholeMsg()));
        }

        PeerCall lastCall() {
            await("a call reaching the other side", () -> !calls.isEmpty());
            return calls.get(calls.size() - 1);
        }

        /** Calls me (audio, or video with the header the app's video call sends). */
        PeerCall call(String sipId, boolean video) throws Exception {
            PeerCall call = new PeerCall(this, -1, "");
            CallOpParam prm = new CallOpParam(true);
            prm.getOpt().setAudioCount(1);
            prm.getOpt().setVideoCount(video ? 1 : 0);
            if (video) {
                org.pjsip.pjsua2.SipHeader header = new org.pjsip.pjsua2.SipHeader();
                header.setHName("video_call");
                header.setHValue("1");
                prm.getTxOption().getHeaders().add(header);
            }
            call.makeCall("sip:" + sipId + "@" + SipControl.SIP_DOMAIN, prm);
            calls.add(call);
            return call;
        }
    }

    static final class PeerCall extends Call {
        final String invite;
        volatile int state = pjsip_inv_state.PJSIP_INV_STATE_NULL;
        volatile int lastCode;

        PeerCall(org.pjsip.pjsua2.Account account, int id, String invite) {
            super(account, id);
            this.invite = invite;
            if (id >= 0) {
                state = pjsip_inv_state.PJSIP_INV_STATE_INCOMING;
            }
        }

        @Override
        public void onCallState(OnCallStateParam prm) {
            try {
                CallInfo info = getInfo();
                lastCode = info.getLastStatusCode();
                state = info.getState();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }

        void answer(int code) throws Exception {
            CallOpParam prm = new CallOpParam();
            prm.setStatusCode(code);
            answer(prm);
        }

        void hangup() throws Exception {
            hangup(new CallOpParam());
        }

        void awaitState(int wanted) {
            await("the other side's call state " + wanted, () -> state == wanted);
        }
    }
}
