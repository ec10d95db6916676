/*
 * Receives pjsua2 account callbacks and passes them to the app's static CallManager state:
 * registration results, incoming calls, subscriptions, instant messages and their delivery status.
 * Several handlers forward only while CallManager.registrationListener is set, so callbacks
 * arriving without a listener are not passed on. Registration answers also reset CallManager and
 * AppState counters, are logged, and start a background host check whenever the response code is
 * not exactly 200.
 */
package app.sip;

import android.os.Bundle;

import app.common.helpers.CommonHelpers;
import app.database.AppHelper;
import app.database.MessageDao;
import app.log.Logger;
import app.sync.CallManager;
import app.ui.util.AppUtils;
import app.util.AppState;
import app.util.Preconditions;

import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.Dispatchers;

import java.util.ArrayList;

import org.pjsip.pjsua2.Account;
import org.pjsip.pjsua2.AccountConfig;
import org.pjsip.pjsua2.CallInfo;
import org.pjsip.pjsua2.OnIncomingCallParam;
import org.pjsip.pjsua2.OnIncomingSubscribeParam;
import org.pjsip.pjsua2.OnInstantMessageParam;
import org.pjsip.pjsua2.OnInstantMessageStatusParam;
import org.pjsip.pjsua2.OnMwiInfoParam;
import org.pjsip.pjsua2.OnRegStartedParam;
import org.pjsip.pjsua2.OnRegStateParam;

public class SipAccount extends Account {
    /**
     * Config passed to the constructor and stored as is; no handler here reads it back.
     */
    public AccountConfig accountConfig;
    /**
     * Starts true and is set true again whenever a registration begins; no handler here clears it.
     */
    public boolean registered = true;
    /**
     * Starts at construction time and is moved forward only in onRegState after a 2xx answer.
     */
    public long lastRegisterTime = System.currentTimeMillis();

    public SipAccount(AccountConfig config) {
        super();
        new ArrayList<>();
        accountConfig = config;
    }

    /**
     * Marks the account registered as soon as a registration or renewal starts, before any server
     * answer; the renew flag does not change the outcome.
     */
    @Override
    public void onRegStarted(OnRegStartedParam prm) {
        boolean renew = prm.getRenew();
        registered = true;
    }

    /**
     * Sorts the server answer on two axes: a 2xx code versus any other code, and zero expiration
     * (an unregistration) versus a positive one (a registration).
     */
    @Override
    public void onRegState(OnRegStateParam prm) {
        try {
            int status = prm.getStatus();
            String regStatus = "Rdata    : " + prm.getRdata();
            int pjsipStatus = (int) prm.getExpiration();

            int statusCode = prm.getCode();
            String reason = prm.getReason();

            int code = prm.getCode();
            prm.getReason();
            long expiration = prm.getExpiration();

            // Integer division keeps only the class of the code: 200 and 202 both give 2, while
            // 401 gives 4.
            if (code / 100 == 2) {
                // A successful answer with zero expiration confirms an unregister request, so the
                // connection state is reset before event 3 is dispatched.
                if (expiration == 0) {
                    if (CallManager.registrationListener != null) {
                        // reset the registration state and notify about the unregistration
                        CallManager.registered = false;
                        CallManager.retryCount = 0;
                        CallManager.errorCount = 0;
                        AppState.attemptCount = 0;
                        CallManager.connected = false;
                        AppState.regState = AppState.RegState.UNDEFINED;
                        CallManager.dispatchEvent(3, null);
                    }
                } else {
                    if (CallManager.registrationListener != null) {
                        CallManager.registrationListener.onRegistered();
                    }
                }
                long now = System.currentTimeMillis();
                // The stored time moves only when the clock is past it, so a clock stepping
                // backwards keeps the older value.
                if (now - lastRegisterTime > 0) {
                    lastRegisterTime = now;
                }
            } else {
                // A failed answer with zero expiration still reports onUnregistered; any other
                // failure passes its code to onRegisterFailed.
                if (expiration == 0) {
                    if (CallManager.registrationListener != null) {
                        CallManager.registrationListener.onUnregistered();
                    }
                } else {
                    if (CallManager.registrationListener != null) {
                        CallManager.registrationListener.onRegisterFailed(code);
                    }
                }
            }

            // Logged for every answer, whichever branch ran above.
            Logger.logInfo("SipAccount", "register_sip", "code: " + code + " - expiration: " + expiration, AppState.sessionId, null);

            // Any code other than exactly 200 starts the check, including a 202 that took the
            // success branch above.
            if (code != 200) {
                // start a background task for the SIP host when registration did not succeed
                String host = SipControl.SIP_DOMAIN;
                // The task runs in a new scope on the IO dispatcher, so this callback returns
                // without waiting for it.
                Preconditions.launch(Preconditions.createScope((CoroutineContext) Dispatchers.getIO()), null, null, new HostCheckTask(host, null), 3, null);
            }
        } catch (Exception e) {
            // Any exception above is only logged, so a failure midway can leave CallManager partly
            // updated.
            Logger.logInfo("SipAccount", "register_sip", e.getMessage(), AppState.sessionId, null);
        }
    }

    /**
     * Without a listener no SipCall wrapper is created and nothing is dispatched.
     */
    @Override
    public void onIncomingCall(OnIncomingCallParam prm) {
        SipCall call = null;
        int callId = prm.getCallId();
        if (CallManager.registrationListener != null) {
            call = new SipCall(this, prm.getCallId(), prm.getHeaderString());
            call.getId();
            String callUri = prm.getHeaderString();
            // The call counts as video when the raw SIP message text contains video_call anywhere,
            // in headers or body.
            call.videoCall = prm.getRdata().getWholeMsg().indexOf("video_call") > -1 ? true : false;
            // Event 20 is sent before the logging below, so a logging failure cannot stop the call
            // from being delivered.
            CallManager.dispatchEvent(20, call);
            try {
                call.getInfo().getRemoteUri();
                CallInfo callInfo = call.getInfo();
                Logger.logCallCore("SipAccount", callInfo.getState(), callInfo.getLastStatusCode(), callInfo.getRemoteUri(), callInfo.getRemoteContact(), callInfo.getLocalUri(), callInfo.getLocalContact(), callInfo.getCallIdString(), callInfo.getRole(), callInfo.getTotalDuration().getSec(), callInfo.getConnectDuration().getSec(), (call.videoCall) ? 1 : 0, prm.getHeaderString(), AppState.getSessionInfo());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onIncomingSubscribe(OnIncomingSubscribeParam prm) {
        try {
            // The lookup result is discarded; any failure is printed and the handler carries on.
            AppHelper.getStoreE().getContactBySipId(AppUtils.extractSipUser(prm.getFromUri()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        prm.getReason();
        int code = prm.getCode();
        String rdata = "Rdata      : " + prm.getRdata();

        // Default pjsua2 handling runs before the app is told through event 11 carrying the
        // subscriber's SIP user.
        super.onIncomingSubscribe(prm);
        if (CallManager.registrationListener != null) {
            CallManager.dispatchEvent(11, AppUtils.extractSipUser(prm.getFromUri()));
        }
    }

    @Override
    public void onMwiInfo(OnMwiInfoParam prm) {
        super.onMwiInfo(prm);
    }

    @Override
    public void onInstantMessage(OnInstantMessageParam prm) {
        try {
            AppHelper.getStoreE().getContactBySipId(AppUtils.extractSipUser(prm.getFromUri()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        String contactUri = prm.getContactUri();
        String contentType = prm.getContentType();
        String body = "Body     : " + prm.getMsgBody();
        // The body reaches receiveMessage as bytes together with the sender's SIP user.
        if (CallManager.registrationListener != null) {
            byte[] bytes = AppUtils.toByteArray(prm.getMsgBody());
            CallManager.receiveMessage(AppUtils.extractSipUser(prm.getFromUri()), bytes);
            // hearing from the contact stamps its activity (event 36: its sip id under "CNZ41")
            String sender = AppUtils.extractSipUser(prm.getFromUri());
            ((MessageDao) AppHelper.getContactStore()).updateLastTimeOnline(sender, AppState.getNetworkTime());
            Bundle active = CommonHelpers.createIntBundle("B2HSS", 36);
            active.putString("CNZ41", sender);
            CallManager.dispatchEvent(36, active);
        }
    }

    /**
     * Reports the delivery outcome of a sent message: response code, recipient URI and the message
     * body as bytes.
     */
    @Override
    public void onInstantMessageStatus(OnInstantMessageStatusParam prm) {
        // Default handling runs first and outside the try, so an exception there is not swallowed.
        super.onInstantMessageStatus(prm);
        // Any exception from reading the parameters or forwarding them is swallowed without
        // logging.
        try {
            int code = prm.getCode();
            String reason = prm.getReason();
            String toUri = prm.getToUri();
            try {
                // The parse result is unused; a failure is printed and the status is still
                // forwarded.
                AppUtils.extractSipUser(prm.getToUri());
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (CallManager.registrationListener != null) {
                byte[] bytes = AppUtils.toByteArray(prm.getMsgBody());
                CallManager.receiveMessageStatus(code, toUri, bytes);
            }
        } catch (Exception ignored) {

        }
    }
}
