/*
 * Saves the auto download flag, fixed at construction, under the key app_setting_auto_download
 * when invoked with a non-null Boolean. It then returns Unit.INSTANCE.
 */
package app.ui.setting.message;

import app.database.AppHelper;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class SetAutoDownloadAction extends Lambda implements Function1 {
    public final boolean $isAutoDownload;

    @Override
    public Object invoke(Object obj) {
        // Any Throwable, checked or not, is rethrown unchanged through sneakyThrow, so the
        // Single's error handler receives the original exception.
        try {
            Boolean bool = (Boolean) obj;
            Intrinsics.checkNotNullParameter(bool, "it");
            AppHelper.getSettings().putBoolean("app_setting_auto_download", $isAutoDownload);
            return Unit.INSTANCE;
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    public SetAutoDownloadAction(boolean isAutoDownload) {
        super(1);
        this.$isAutoDownload = isAutoDownload;
    }

    // Ném lại exception checked mà không cần khai báo
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked at runtime, so the throwable is thrown as is. The
        // RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }
}
