package app.sip;

import com.galdarel.messenger.MainApplication;
import com.galdarel.messenger.sip.SipObjectCall;

import app.database.AppHelper;
import app.sync.CallManager;

import org.pjsip.pjsua2.Account;
import org.pjsip.pjsua2.CallInfo;
import org.pjsip.pjsua2.OnCallMediaStateParam;
import org.pjsip.pjsua2.OnCallStateParam;
import org.pjsip.pjsua2.pjsip_inv_state;

/**
 * One SIP call of the app's account. Every state change is handed to CallManager and broadcast to
 * the call screens as a SipObjectCall snapshot (the "PKTDV" broadcast, action 1).
 */
public class SipCall extends org.pjsip.pjsua2.Call {
    /** Group-call room carried in the INVITE's room_id header; empty for a one-to-one call. */
    public String roomId = "";
    public boolean videoCall = false;

    /** Outgoing call (callId -1) or an existing call taken over by id. */
    public SipCall(Account account, int callId) {
        super(account, callId);
    }

    /** Incoming call: roomId is the INVITE's room_id header. */
    public SipCall(SipAccount account, int callId, String roomId) {
        super(account, callId);
        this.roomId = roomId == null ? "" : roomId;
    }

    @Override
    public void onCallState(OnCallStateParam prm) {
        try {
            CallInfo info = getInfo();
            CallManager.onCallState(this, info);
            AppHelper.broadcastCallUpdate(MainApplication.context, SipObjectCall.fromCallInfo(info));
            if (info.getState() == pjsip_inv_state.PJSIP_INV_STATE_DISCONNECTED) {
                // The native call is released once its final state has been handed on.
                delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCallMediaState(OnCallMediaStateParam prm) {
        try {
            CallManager.onCallMediaState(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
