package app.ui.setting.message;

import h.q;
import h.x.b.l_2;
import h.x.c.k_2;

/**
 * Error handler for loadSettings: it prints the stack trace, then returns q.a.
 */
public final class LogLoadErrorAction extends k_2 implements l_2 {
    public static final LogLoadErrorAction INSTANCE = new LogLoadErrorAction();

    @Override
    public Object invoke(Object obj) {
        ((Throwable) obj).printStackTrace();
        return q.a;
    }

    public LogLoadErrorAction() {
        super(1);
    }
}
