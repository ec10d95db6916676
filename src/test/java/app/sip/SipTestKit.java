package app.sip;

import android.content.Intent;

import androidx.work.Configuration;
import androidx.work.WorkManager;
import androidx.work.impl.utils.SynchronousExecutor;

import com.galdarel.messenger.AppHost;
import com.galdarel.messenger.MainApplication;
import com.galdarel.messenger.data.db.table.Account;
import com.galdarel.messenger.network.restful.model.response.loginOrReg.DataLoginRespone;

import app.IServiceControl;
import app.ui.util.AppUtils;
import app.ui.util.CryptoUtils;
import app.ui.util.DeviceUtils;
import app.util.AppState;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.pjsip.pjsua2.AccountConfig;
import org.pjsip.pjsua2.AuthCredInfo;
import org.pjsip.pjsua2.Buddy;
import org.pjsip.pjsua2.BuddyConfig;
import org.pjsip.pjsua2.OnInstantMessageParam;
import org.pjsip.pjsua2.OnInstantMessageStatusParam;
import org.pjsip.pjsua2.OnRegStateParam;
import org.pjsip.pjsua2.SendInstantMessageParam;
import org.pjsip.pjsua2.pjsua2;

/** Accounts for the SIP tests: registered and logged in through the app's own API and presenter. */
final class SipTestKit {

    private SipTestKit() {
    }

    /** The host with the server stand-in, a network and WorkManager (which Robolectric does not start). */
    static AppHost startHost() {
        AppHost host = AppHost.start().online(true);
        if (!WorkManager.isInitialized()) {
            WorkManager.initialize(host.app, new Configuration.Builder().setExecutor(new SynchronousExecutor()).build());
        }
        return host;
    }

    /** Registers and logs in an account, then starts the app (Splash) and waits until it is registered with SIP. */
    static Account startLoggedIn(AppHost host, String user, String password, String verify) throws Exception {
        register(host, user, password, verify);
        Account account = login(user, password);
        host.launch(host.launchIntent());
        await("SIP registration", () -> AppState.registryState == AppState.RegistryState.REGISTRY_SUCCESS);
        return account;
    }

    /** The service interface the screens bind. */
    static IServiceControl service(AppHost host) {
        return IServiceControl.Stub.asInterface(host.service.onBind(new Intent()));
    }

    /** Registers an account on the server stand-in as the register screens do (invite code, keys, OTP). */
    static DataLoginRespone register(AppHost host, String user, String password, String verify) throws Exception {
        DataLoginRespone data = AppHost.register(host.server, MainApplication.appComponent.messengerApi(), user, password,
                verify, CryptoUtils.encryptToString(password, DeviceUtils.deriveKey(user))).reply.data;
        data.privateKey = CryptoUtils.decrypt(data.privateKey, password);
        return data;
    }

    /** Logs in through the app's login presenter (the service is not bound yet); returns the stored account. */
    static Account login(String user, String password) {
        return AppHost.login(user, password);
    }

    /** Runs the main looper's work and waits (up to 60 s) until the condition holds. */
    static void await(String what, BooleanSupplier condition) {
        AppHost.await(what, condition, 0, 20);
    }

    /** A second SIP account registered with the pjsua2 stand-in in this process, as another device would be. */
    static final class Peer extends org.pjsip.pjsua2.Account {
        final String sipId;
        final List<byte[]> received = new CopyOnWriteArrayList<>();
        final List<String> senders = new CopyOnWriteArrayList<>();
        final List<Integer> statuses = new CopyOnWriteArrayList<>();
        volatile int regCode;

        Peer(String sipId, String sipPassword) throws Exception {
            this.sipId = sipId;
            AccountConfig config = new AccountConfig();
            config.setIdUri("sip:" + sipId + "@" + SipControl.SIP_DOMAIN);
            config.getRegConfig().setRegistrarUri("sip:" + SipControl.SIP_DOMAIN + ";transport=tls");
            config.getSipConfig().getAuthCreds().add(new AuthCredInfo("Digest", "*", sipId, 0, sipPassword));
            create(config);
            await("peer registered", () -> regCode == 200);
        }

        @Override
        public void onRegState(OnRegStateParam prm) {
            regCode = prm.getCode();
        }

        @Override
        public void onInstantMessage(OnInstantMessageParam prm) {
            senders.add(AppUtils.extractSipUser(prm.getFromUri()));
            received.add(AppUtils.toByteArray(prm.getMsgBody()));
        }

        @Override
        public void onInstantMessageStatus(OnInstantMessageStatusParam prm) {
            statuses.add(prm.getCode());
        }

        void send(String toSipId, byte[] packet) throws Exception {
            BuddyConfig config = new BuddyConfig();
            config.setUri("sip:" + toSipId + "@" + SipControl.SIP_DOMAIN);
            Buddy buddy = new Buddy();
            buddy.create(this, config);
            SendInstantMessageParam param = new SendInstantMessageParam();
            param.setContent(pjsua2.pj_byte_copy(packet));
            buddy.sendInstantMessage(param);
            buddy.delete();
        }
    }
}
