package app.ui.setting.message;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Success handler for setAutoDownload: it casts the result to Unit and does nothing more.
 */
public final class ConsumeAutoDownloadAction extends Lambda implements Function1 {
    public static final ConsumeAutoDownloadAction INSTANCE = new ConsumeAutoDownloadAction();

    public ConsumeAutoDownloadAction() {
        super(1);
    }

    @Override
    public Object invoke(Object obj) {
        Unit unit = (Unit) obj;
        return Unit.INSTANCE;
    }

}
