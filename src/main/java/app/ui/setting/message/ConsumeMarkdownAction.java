package app.ui.setting.message;

import h.q;
import h.x.b.l_2;
import h.x.c.k_2;

/**
 * Success handler for setMarkdownEnabled: it casts the result to q and returns.
 */
public final class ConsumeMarkdownAction extends k_2 implements l_2 {
    public static final ConsumeMarkdownAction INSTANCE = new ConsumeMarkdownAction();

    public ConsumeMarkdownAction() {
        super(1);
    }

    @Override
    public Object invoke(Object obj) {
        q unit = (q) obj;
        return q.a;
    }

}
