// Stand-in for pjsua2's org.pjsip.pjsua2.BuddyConfig (pjsip's Java binding; its native library is not
// available on a JVM). Settings of a Buddy: its URI and whether presence is subscribed.
package org.pjsip.pjsua2;

public class BuddyConfig {
  private String uri = "";
  private boolean subscribe = false;

  public void setUri(String value) {
    uri = value;
  }

  public String getUri() {
    return uri;
  }

  public void setSubscribe(boolean value) {
    subscribe = value;
  }

  public boolean getSubscribe() {
    return subscribe;
  }
}
