// Stand-in for pjsua2's org.pjsip.pjsua2.TransportConfig (pjsip's Java binding; its native library is not
// available on a JVM). Settings of a SIP transport: local port and TLS options.
package org.pjsip.pjsua2;

public class TransportConfig {
  private long port = 0;
  private final TlsConfig tlsConfig = new TlsConfig();

  public void setPort(long value) {
    port = value;
  }

  public long getPort() {
    return port;
  }

  public TlsConfig getTlsConfig() {
    return tlsConfig;
  }
}
