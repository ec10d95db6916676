package app.ui.setting.message;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Error handler for setAutoDownload: it only prints the stack trace, then returns Unit.INSTANCE.
 */
public final class LogAutoDownloadErrorAction extends Lambda implements Function1 {
    public static final LogAutoDownloadErrorAction INSTANCE = new LogAutoDownloadErrorAction();

    @Override
    public Object invoke(Object obj) {
        ((Throwable) obj).printStackTrace();
        return Unit.INSTANCE;
    }

    public LogAutoDownloadErrorAction() {
        super(1);
    }
}
