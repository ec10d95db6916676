/*
 * Process-wide logging settings held in a single instance that InstanceHolder creates on first
 * use, with a public level (DEBUG by default) and writer; error only checks these two fields and
 * writes nothing.
 */
package app.sip;

public class Logger {
    public enum LogLevel {
        DEBUG, INFO, ERROR, OFF
    }

    public interface LogWriter {
    }

    public LogLevel level = LogLevel.DEBUG;
    public LogWriter writer = new DefaultLogWriter();

    public static class InstanceHolder {
        public static final Logger instance = new Logger();
    }

    private Logger() {
    }

    /**
     * The check follows enum declaration order, so levels DEBUG, INFO and ERROR pass it and OFF
     * skips it.
     */
    public static void error(String tag, String message, Throwable throwable) {
        // a missing writer fails the same way as writing through it would
        if (InstanceHolder.instance.level.compareTo(LogLevel.ERROR) <= 0 && InstanceHolder.instance.writer == null) {
            throw new NullPointerException();
        }
    }
}
