// Stand-in for pjsua2's org.pjsip.pjsua2.AuthCredInfo (pjsip's Java binding; its native library is not
// available on a JVM). One digest credential of an account.
package org.pjsip.pjsua2;

public class AuthCredInfo {
  private String scheme = "";
  private String realm = "";
  private String username = "";
  private int dataType = 0;
  private String data = "";

  public AuthCredInfo() {
  }

  public AuthCredInfo(String scheme, String realm, String username, int dataType, String data) {
    this.scheme = scheme;
    this.realm = realm;
    this.username = username;
    this.dataType = dataType;
    this.data = data;
  }

  public void setScheme(String value) {
    scheme = value;
  }

  public String getScheme() {
    return scheme;
  }

  public void setRealm(String value) {
    realm = value;
  }

  public String getRealm() {
    return realm;
  }

  public void setUsername(String value) {
    username = value;
  }

  public String getUsername() {
    return username;
  }

  public void setDataType(int value) {
    dataType = value;
  }

  public int getDataType() {
    return dataType;
  }

  public void setData(String value) {
    data = value;
  }

  public String getData() {
    return data;
  }
}
