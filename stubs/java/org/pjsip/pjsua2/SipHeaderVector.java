// Stand-in for pjsua2's org.pjsip.pjsua2.SipHeaderVector (pjsip's Java binding; its native library is not
// available on a JVM). The headers of a SipTxOption. Like SWIG 4's vectors it is a java.util.List.
package org.pjsip.pjsua2;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.RandomAccess;

public class SipHeaderVector extends AbstractList<SipHeader> implements RandomAccess {
  private final ArrayList<SipHeader> items = new ArrayList<>();

  public SipHeaderVector() {
  }

  @Override
  public SipHeader get(int index) {
    return items.get(index);
  }

  @Override
  public SipHeader set(int index, SipHeader element) {
    return items.set(index, element);
  }

  @Override
  public void add(int index, SipHeader element) {
    items.add(index, element);
  }

  @Override
  public SipHeader remove(int index) {
    return items.remove(index);
  }

  @Override
  public int size() {
    return items.size();
  }
}
