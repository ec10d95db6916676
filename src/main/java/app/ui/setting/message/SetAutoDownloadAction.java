package app.ui.setting.message;

import app.database.AppHelper;

import h.q;
import h.x.b.l_2;
import h.x.c.j_2;
import h.x.c.k_2;

/**
 * Writes the auto-download flag under the key "app_setting_auto_download". The value comes from
 * the constructor, not from the input.
 */
public final class SetAutoDownloadAction extends k_2 implements l_2 {
    public final boolean $isAutoDownload;

    @Override
    public Object invoke(Object obj) {
        // Anything thrown is rethrown unchanged through sneakyThrow, including checked exceptions.
        try {
            Boolean bool = (Boolean) obj;
            j_2.d(bool, "it");
            AppHelper.getSettings().putBoolean("app_setting_auto_download", $isAutoDownload);
            return q.a;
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
        throw (T) thrown;
    }
}
