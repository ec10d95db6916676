// Stand-in for pjsua2's org.pjsip.pjsua2.CodecInfoVector2 (pjsip's Java binding; its native library is not
// available on a JVM). A snapshot of the endpoint's codec list. Like SWIG 4's vectors it is a java.util.List.
package org.pjsip.pjsua2;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.RandomAccess;

public class CodecInfoVector2 extends AbstractList<CodecInfo> implements RandomAccess {
  private final ArrayList<CodecInfo> items = new ArrayList<>();

  public CodecInfoVector2() {
  }

  @Override
  public CodecInfo get(int index) {
    return items.get(index);
  }

  @Override
  public CodecInfo set(int index, CodecInfo element) {
    return items.set(index, element);
  }

  @Override
  public void add(int index, CodecInfo element) {
    items.add(index, element);
  }

  @Override
  public CodecInfo remove(int index) {
    return items.remove(index);
  }

  @Override
  public int size() {
    return items.size();
  }
}
