package app.ui.setting.message;

import h.q;
import h.x.b.l_2;
import h.x.c.k_2;

/**
 * Error handler for setMarkdownEnabled: it only prints the stack trace, then returns q.a.
 */
public final class LogMarkdownErrorAction extends k_2 implements l_2 {
    public static final LogMarkdownErrorAction INSTANCE = new LogMarkdownErrorAction();

    @Override
    public Object invoke(Object obj) {
        ((Throwable) obj).printStackTrace();
        return q.a;
    }

    public LogMarkdownErrorAction() {
        super(1);
    }
}
