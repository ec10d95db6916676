// Stand-in for pjsua2's org.pjsip.pjsua2.Buddy (pjsip's Java binding; its native library is not
// available on a JVM). A remote party of an account; sendInstantMessage() sends a MESSAGE
// through the in-process network (SipNetwork) to the account registered under the buddy's URI.
package org.pjsip.pjsua2;

public class Buddy {
  private Account account;
  private BuddyConfig config;
  private boolean created;

  public Buddy() {
  }

  public void create(Account acc, BuddyConfig cfg) throws Exception {
    if (acc == null || !acc.isValid()) {
      throw new Exception("Buddy.create: PJ_EINVAL (invalid account)");
    }
    if (SipNetwork.aor(cfg.getUri()) == null) {
      throw new Exception("Buddy.create: PJSIP_EINVALIDURI (\"" + cfg.getUri() + "\")");
    }
    account = acc;
    config = cfg;
    created = true;
  }

  public boolean isValid() {
    return created;
  }

  public BuddyInfo getInfo() throws Exception {
    if (!created) {
      throw new Exception("Buddy.getInfo: PJ_EINVAL (buddy not created)");
    }
    String aor = SipNetwork.aor(config.getUri());
    boolean online;
    synchronized (SipNetwork.lock) {
      online = SipNetwork.bindings.containsKey(aor);
    }
    return new BuddyInfo(config.getUri(), online ? SipNetwork.contactOf(aor) : "", online);
  }

  public void sendInstantMessage(SendInstantMessageParam prm) throws Exception {
    if (!created) {
      throw new Exception("sendInstantMessage: PJ_EINVAL (buddy not created)");
    }
    SipNetwork.sendMessage(account, config.getUri(), prm);
  }

  public void delete() {
    created = false;
  }

  public void onBuddyState() {
  }

  public void onBuddyEvSubState(OnBuddyEvSubStateParam prm) {
  }
}
