// Stand-in for pjsua2's org.pjsip.pjsua2.Call (pjsip's Java binding; its native library is not
// available on a JVM). One call leg. new Call(account, PJSUA_INVALID_ID = -1) makes an
// outgoing call with makeCall(); new Call(account, callId) takes over an incoming call announced
// by Account.onIncomingCall. States and media events arrive through onCallState/onCallMediaState.
package org.pjsip.pjsua2;

public class Call {
  private final Account account;
  int id;
  private final AudioMedia audio = new AudioMedia();
  private boolean videoTransmitting = true;
  private int captureDevice = -1;

  public Call(Account acc, int callId) {
    account = acc;
    id = callId;
    if (callId >= 0) {
      SipNetwork.bind(this, callId);
    }
  }

  public Call(Account acc) {
    this(acc, -1);
  }

  public int getId() {
    return id;
  }

  public boolean isActive() {
    SipNetwork.Leg leg = SipNetwork.leg(id);
    return leg != null && leg.state != pjsip_inv_state.PJSIP_INV_STATE_DISCONNECTED;
  }

  public CallInfo getInfo() throws Exception {
    CallInfo current = SipNetwork.callbackInfo.get();
    if (current != null && current.getId() == id) {
      return current;
    }
    SipNetwork.Leg leg = SipNetwork.leg(id);
    if (leg == null) {
      throw new Exception("Call.getInfo: PJ_EINVAL (call " + id + " does not exist)");
    }
    return SipNetwork.info(leg);
  }

  public void makeCall(String dstUri, CallOpParam prm) throws Exception {
    if (id >= 0) {
      throw new Exception("makeCall: PJ_EINVALIDOP (call object already in use)");
    }
    SipNetwork.makeCall(this, account, dstUri, prm);
  }

  /** 180/183 rings (EARLY), 2xx connects (CONFIRMED), 3xx-6xx rejects (DISCONNECTED). */
  public void answer(CallOpParam prm) throws Exception {
    SipNetwork.answer(existing(), prm);
  }

  public void hangup(CallOpParam prm) throws Exception {
    SipNetwork.hangup(existing(), prm.getStatusCode());
  }

  /** The call's audio stream (the stand-in has one per call; medIdx -1 means the first). */
  public AudioMedia getAudioMedia(int medIdx) throws Exception {
    existing();
    if (medIdx > 0) {
      throw new Exception("PJ_EINVAL: call " + id + " has no audio media " + medIdx);
    }
    return audio;
  }

  /** Video stream operations: change capture device, start or stop transmitting. */
  public void vidSetStream(int op, CallVidSetStreamParam param) throws Exception {
    if (existing().videoCount <= 0) {
      throw new Exception("PJ_EINVALIDOP: call " + id + " has no video stream");
    }
    switch (op) {
      case pjsua_call_vid_strm_op.PJSUA_CALL_VID_STRM_CHANGE_CAP_DEV:
        captureDevice = param.getCapDev();
        break;
      case pjsua_call_vid_strm_op.PJSUA_CALL_VID_STRM_START_TRANSMIT:
        videoTransmitting = true;
        break;
      case pjsua_call_vid_strm_op.PJSUA_CALL_VID_STRM_STOP_TRANSMIT:
        videoTransmitting = false;
        break;
      default:
        throw new Exception("PJ_ENOTSUP: video stream operation " + op);
    }
    SipNetwork.log(4, "pjsua_vid.c  Call " + id + ": video stream op " + op + " (capture device " + captureDevice
        + ", transmitting " + videoTransmitting + ")");
  }

  private SipNetwork.Leg existing() throws Exception {
    SipNetwork.Leg leg = SipNetwork.leg(id);
    if (leg == null) {
      throw new Exception("PJ_EINVAL: call " + id + " does not exist");
    }
    return leg;
  }

  /** Releases the object; a call still in progress is hung up first, as pjsua2's Call destructor does. */
  public void delete() {
    SipNetwork.Leg leg = SipNetwork.leg(id);
    if (leg != null) {
      leg.call = null;
      if (leg.state != pjsip_inv_state.PJSIP_INV_STATE_DISCONNECTED) {
        try {
          SipNetwork.hangup(leg, 0);
        } catch (Exception ignored) {
        }
      }
    }
  }

  public void onCallState(OnCallStateParam prm) {
  }

  public void onCallMediaState(OnCallMediaStateParam prm) {
  }
}
