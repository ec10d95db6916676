// Stand-in for pjsua2's org.pjsip.pjsua2.Account (pjsip's Java binding; its native library is not
// available on a JVM). A SIP account: create() adds it to the library and registers it with
// the in-process registrar (SipNetwork); the app subclasses it and overrides the callbacks.
package org.pjsip.pjsua2;

public class Account {
  int id = -1;
  AccountConfig config;
  String aor;
  volatile boolean valid;

  public Account() {
  }

  public void create(AccountConfig cfg) throws Exception {
    create(cfg, false);
  }

  public void create(AccountConfig cfg, boolean makeDefault) throws Exception {
    if (valid) {
      throw new Exception("Account.create: PJ_EEXISTS (account already created)");
    }
    SipNetwork.addAccount(this, cfg);
  }

  public boolean isValid() {
    return valid;
  }

  public int getId() {
    return id;
  }

  /** true sends a (re-)REGISTER, false unregisters; the answer comes through onRegStarted/onRegState. */
  public void setRegistration(boolean renew) throws Exception {
    if (!valid) {
      throw new Exception("setRegistration: PJ_EINVAL (invalid account)");
    }
    String registrar = config.getRegConfig().getRegistrarUri();
    if (registrar == null || registrar.isEmpty()) {
      throw new Exception("setRegistration: PJ_EINVALIDOP (account has no registrar)");
    }
    if (renew) {
      SipNetwork.register(this, true);
    } else {
      SipNetwork.unregister(this);
    }
  }

  /** Removes the account from the library: its registration and calls end, no callback follows. */
  public void delete() {
    SipNetwork.removeAccount(this);
  }

  public void onIncomingCall(OnIncomingCallParam prm) {
  }

  public void onRegStarted(OnRegStartedParam prm) {
  }

  public void onRegState(OnRegStateParam prm) {
  }

  public void onIncomingSubscribe(OnIncomingSubscribeParam prm) {
  }

  public void onInstantMessage(OnInstantMessageParam prm) {
  }

  public void onInstantMessageStatus(OnInstantMessageStatusParam prm) {
  }

  public void onMwiInfo(OnMwiInfoParam prm) {
  }
}
