/*
 * Empty LogWriter implementation that Logger installs as its default writer.
 */
package app.sip;

public class DefaultLogWriter implements Logger.LogWriter {

}
