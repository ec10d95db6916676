package app.ui.setting.message;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Error handler for setMarkdownEnabled: it only prints the stack trace, then returns Unit.INSTANCE.
 */
public final class LogMarkdownErrorAction extends Lambda implements Function1 {
    public static final LogMarkdownErrorAction INSTANCE = new LogMarkdownErrorAction();

    @Override
    public Object invoke(Object obj) {
        ((Throwable) obj).printStackTrace();
        return Unit.INSTANCE;
    }

    public LogMarkdownErrorAction() {
        super(1);
    }
}
