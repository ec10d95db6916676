package app.ui.setting.message;

import h.q;
import h.x.b.l_2;
import h.x.c.k_2;

/**
 * Success handler for setAutoDownload: it casts the result to q and does nothing more.
 */
public final class ConsumeAutoDownloadAction extends k_2 implements l_2 {
    public static final ConsumeAutoDownloadAction INSTANCE = new ConsumeAutoDownloadAction();

    public ConsumeAutoDownloadAction() {
        super(1);
    }

    @Override
    public Object invoke(Object obj) {
        q unit = (q) obj;
        return q.a;
    }

}
