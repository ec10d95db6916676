// Stand-in for pjsua2's org.pjsip.pjsua2.CodecOpusConfig (pjsip's Java binding; its native library is not
// available on a JVM). Opus settings held by the endpoint.
package org.pjsip.pjsua2;

public class CodecOpusConfig {
  private long sample_rate = 48000;
  private long channel_cnt = 1;
  private long bit_rate = 0;

  public void setSample_rate(long value) {
    sample_rate = value;
  }

  public long getSample_rate() {
    return sample_rate;
  }

  public void setChannel_cnt(long value) {
    channel_cnt = value;
  }

  public long getChannel_cnt() {
    return channel_cnt;
  }

  public void setBit_rate(long value) {
    bit_rate = value;
  }

  public long getBit_rate() {
    return bit_rate;
  }
}
