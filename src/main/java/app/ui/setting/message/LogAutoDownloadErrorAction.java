package app.ui.setting.message;

import h.q;
import h.x.b.l_2;
import h.x.c.k_2;

/**
 * Error handler for setAutoDownload: it only prints the stack trace, then returns q.a.
 */
public final class LogAutoDownloadErrorAction extends k_2 implements l_2 {
    public static final LogAutoDownloadErrorAction INSTANCE = new LogAutoDownloadErrorAction();

    @Override
    public Object invoke(Object obj) {
        ((Throwable) obj).printStackTrace();
        return q.a;
    }

    public LogAutoDownloadErrorAction() {
        super(1);
    }
}
