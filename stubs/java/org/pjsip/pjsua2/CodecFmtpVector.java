// Stand-in for pjsua2's org.pjsip.pjsua2.CodecFmtpVector (pjsip's Java binding; its native library is not
// available on a JVM). The fmtp entries of a video codec. Like SWIG 4's vectors it is a java.util.List.
package org.pjsip.pjsua2;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.RandomAccess;

public class CodecFmtpVector extends AbstractList<CodecFmtp> implements RandomAccess {
  private final ArrayList<CodecFmtp> items = new ArrayList<>();

  public CodecFmtpVector() {
  }

  @Override
  public CodecFmtp get(int index) {
    return items.get(index);
  }

  @Override
  public CodecFmtp set(int index, CodecFmtp element) {
    return items.set(index, element);
  }

  @Override
  public void add(int index, CodecFmtp element) {
    items.add(index, element);
  }

  @Override
  public CodecFmtp remove(int index) {
    return items.remove(index);
  }

  @Override
  public int size() {
    return items.size();
  }
}
