package app.ui.setting.message;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Error handler for loadSettings: it prints the stack trace, then returns Unit.INSTANCE.
 */
public final class LogLoadErrorAction extends Lambda implements Function1 {
    public static final LogLoadErrorAction INSTANCE = new LogLoadErrorAction();

    @Override
    public Object invoke(Object obj) {
        ((Throwable) obj).printStackTrace();
        return Unit.INSTANCE;
    }

    public LogLoadErrorAction() {
        super(1);
    }
}
