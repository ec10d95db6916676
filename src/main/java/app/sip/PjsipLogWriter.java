/*
 * Receives pjsua2 log entries and hands each message's text to a SaveLogsTxtCoroutine named
 * log_full_pjsip, launched in a scope on the IO dispatcher.
 */
package app.sip;

import com.galdarel.messenger.MainApplication;

import app.util.Preconditions;

import kotlinx.coroutines.Dispatchers;

import org.pjsip.pjsua2.LogEntry;
import org.pjsip.pjsua2.LogWriter;

import app.log.SaveLogsTxtCoroutine;

public class PjsipLogWriter extends LogWriter {

    @Override
    public void write(LogEntry entry) {
        String msg = entry.getMsg();
        // A message containing any of these five markers anywhere is dropped; the check is
        // case-sensitive.
        if(!msg.contains("evsub0x")
                && !msg.contains("pjsua_pres.c")
                && !msg.contains("NOTIFY/")
                && !msg.contains("UPDATE/")
                && !msg.contains("SUBSCRIBE/")) {
            Preconditions.launch(Preconditions.createScope(Dispatchers.getIO()),
                    null, null, new SaveLogsTxtCoroutine("log_full_pjsip", MainApplication.context, msg, null), 3, null);
        }
    }

}
