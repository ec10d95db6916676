// Stand-in for pjsua2's org.pjsip.pjsua2.BuddyInfo (pjsip's Java binding; its native library is not
// available on a JVM). A snapshot of a Buddy: its URI and whether its account is
// registered in the in-process network (online).
package org.pjsip.pjsua2;

public class BuddyInfo {
  private final String uri;
  private final String contact;
  private final boolean online;

  BuddyInfo(String uri, String contact, boolean online) {
    this.uri = uri;
    this.contact = contact;
    this.online = online;
  }

  public String getUri() {
    return uri;
  }

  public String getContact() {
    return contact;
  }

  public boolean isOnline() {
    return online;
  }
}
