// Stand-in for pjsua2's org.pjsip.pjsua2.LogConfig (pjsip's Java binding; its native library is not
// available on a JVM). Logging settings: the writer that receives the library's log lines and the level
// up to which lines are handed to it.
package org.pjsip.pjsua2;

public class LogConfig {
  private LogWriter writer;
  private long level = 5;
  private long consoleLevel = 4;
  private long decor = 0;

  public void setWriter(LogWriter value) {
    writer = value;
  }

  public LogWriter getWriter() {
    return writer;
  }

  public void setLevel(long value) {
    level = value;
  }

  public long getLevel() {
    return level;
  }

  public void setConsoleLevel(long value) {
    consoleLevel = value;
  }

  public void setDecor(long value) {
    decor = value;
  }
}
