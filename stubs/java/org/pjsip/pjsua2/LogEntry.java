// Stand-in for pjsua2's org.pjsip.pjsua2.LogEntry (pjsip's Java binding; its native library is not
// available on a JVM). One log line handed to a LogWriter.
package org.pjsip.pjsua2;

public class LogEntry {
  private final int level;
  private final String msg;
  private final String threadName;

  LogEntry(int level, String msg, String threadName) {
    this.level = level;
    this.msg = msg;
    this.threadName = threadName;
  }

  public int getLevel() {
    return level;
  }

  public String getMsg() {
    return msg;
  }

  public String getThreadName() {
    return threadName;
  }
}
