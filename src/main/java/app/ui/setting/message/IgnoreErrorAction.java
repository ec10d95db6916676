package app.ui.setting.message;

import h.q;
import h.x.b.l_2;
import h.x.c.k_2;

/**
 * Error handler for setSuggestTopFilePassword: it discards the error without printing it.
 */
public final class IgnoreErrorAction extends k_2 implements l_2 {
    public static final IgnoreErrorAction INSTANCE = new IgnoreErrorAction();

    public IgnoreErrorAction() {
        super(1);
    }

    @Override
    public Object invoke(Object obj) {
        q unit = q.a;
        return unit;
    }

}
