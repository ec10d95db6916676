// Stand-in for pjsua2's org.pjsip.pjsua2.LogWriter (pjsip's Java binding; its native library is not
// available on a JVM). Receives the library's log lines; the app subclasses it and
// overrides write().
package org.pjsip.pjsua2;

public class LogWriter {
  public LogWriter() {
  }

  public void write(LogEntry entry) {
  }
}
