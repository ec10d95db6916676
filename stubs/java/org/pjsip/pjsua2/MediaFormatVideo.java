// Stand-in for pjsua2's org.pjsip.pjsua2.MediaFormatVideo (pjsip's Java binding; its native library is not
// available on a JVM). Video format of a codec: size, frame rate and bit rates.
package org.pjsip.pjsua2;

public class MediaFormatVideo {
  private long width = 0;
  private long height = 0;
  private int fpsNum = 0;
  private int fpsDenum = 1;
  private float avgBps = 0f;
  private float maxBps = 0f;

  public void setWidth(long value) {
    width = value;
  }

  public long getWidth() {
    return width;
  }

  public void setHeight(long value) {
    height = value;
  }

  public long getHeight() {
    return height;
  }

  public void setFpsNum(int value) {
    fpsNum = value;
  }

  public int getFpsNum() {
    return fpsNum;
  }

  public void setFpsDenum(int value) {
    fpsDenum = value;
  }

  public int getFpsDenum() {
    return fpsDenum;
  }

  public void setAvgBps(float value) {
    avgBps = value;
  }

  public float getAvgBps() {
    return avgBps;
  }

  public void setMaxBps(float value) {
    maxBps = value;
  }

  public float getMaxBps() {
    return maxBps;
  }
}
