// Stand-in for pjsua2's org.pjsip.pjsua2.CallInfo (pjsip's Java binding; its native library is not
// available on a JVM). A snapshot of one call leg, taken by Call.getInfo().
package org.pjsip.pjsua2;

public class CallInfo {
  private final int id;
  private final int role;
  private final String localUri;
  private final String localContact;
  private final String remoteUri;
  private final String remoteContact;
  private final String callIdString;
  private final int state;
  private final String stateText;
  private final int lastStatusCode;
  private final String lastReason;
  private final TimeVal connectDuration;
  private final TimeVal totalDuration;

  CallInfo(int id, int role, String localUri, String localContact, String remoteUri, String remoteContact,
           String callIdString, int state, String stateText, int lastStatusCode, String lastReason,
           TimeVal connectDuration, TimeVal totalDuration) {
    this.id = id;
    this.role = role;
    this.localUri = localUri;
    this.localContact = localContact;
    this.remoteUri = remoteUri;
    this.remoteContact = remoteContact;
    this.callIdString = callIdString;
    this.state = state;
    this.stateText = stateText;
    this.lastStatusCode = lastStatusCode;
    this.lastReason = lastReason;
    this.connectDuration = connectDuration;
    this.totalDuration = totalDuration;
  }

  public int getId() {
    return id;
  }

  public int getRole() {
    return role;
  }

  public String getLocalUri() {
    return localUri;
  }

  public String getLocalContact() {
    return localContact;
  }

  public String getRemoteUri() {
    return remoteUri;
  }

  public String getRemoteContact() {
    return remoteContact;
  }

  public String getCallIdString() {
    return callIdString;
  }

  public int getState() {
    return state;
  }

  public String getStateText() {
    return stateText;
  }

  public int getLastStatusCode() {
    return lastStatusCode;
  }

  public String getLastReason() {
    return lastReason;
  }

  public TimeVal getConnectDuration() {
    return connectDuration;
  }

  public TimeVal getTotalDuration() {
    return totalDuration;
  }
}
