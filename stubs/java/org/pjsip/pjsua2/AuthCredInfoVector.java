// Stand-in for pjsua2's org.pjsip.pjsua2.AuthCredInfoVector (pjsip's Java binding; its native library is not
// available on a JVM). The credentials of an AccountSipConfig. Like SWIG 4's vectors it is a java.util.List.
package org.pjsip.pjsua2;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.RandomAccess;

public class AuthCredInfoVector extends AbstractList<AuthCredInfo> implements RandomAccess {
  private final ArrayList<AuthCredInfo> items = new ArrayList<>();

  public AuthCredInfoVector() {
  }

  @Override
  public AuthCredInfo get(int index) {
    return items.get(index);
  }

  @Override
  public AuthCredInfo set(int index, AuthCredInfo element) {
    return items.set(index, element);
  }

  @Override
  public void add(int index, AuthCredInfo element) {
    items.add(index, element);
  }

  @Override
  public AuthCredInfo remove(int index) {
    return items.remove(index);
  }

  @Override
  public int size() {
    return items.size();
  }
}
