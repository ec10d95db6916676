// Stand-in for pjsua2's org.pjsip.pjsua2.EpConfig (pjsip's Java binding; its native library is not
// available on a JVM). Endpoint settings: user agent, media and logging.
package org.pjsip.pjsua2;

public class EpConfig {
  private final UaConfig uaConfig = new UaConfig();
  private final MediaConfig medConfig = new MediaConfig();
  private final LogConfig logConfig = new LogConfig();

  public UaConfig getUaConfig() {
    return uaConfig;
  }

  public MediaConfig getMedConfig() {
    return medConfig;
  }

  public LogConfig getLogConfig() {
    return logConfig;
  }
}
