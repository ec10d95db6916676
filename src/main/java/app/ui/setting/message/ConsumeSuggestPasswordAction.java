package app.ui.setting.message;

import h.q;
import h.x.b.l_2;
import h.x.c.k_2;

/**
 * Success handler for setSuggestTopFilePassword: it casts the result to q and returns q.a.
 */
public final class ConsumeSuggestPasswordAction extends k_2 implements l_2 {
    public static final ConsumeSuggestPasswordAction INSTANCE = new ConsumeSuggestPasswordAction();

    public ConsumeSuggestPasswordAction() {
        super(1);
    }

    @Override
    public Object invoke(Object obj) {
        q unit = (q) obj;
        return q.a;
    }

}
