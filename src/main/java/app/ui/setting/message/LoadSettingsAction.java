/*
 * Builds a MessageAndFilesSetting snapshot from AppHelper's settings. loadSettings maps a constant
 * true through it on an io thread. The Boolean input is only null-checked, then five values are
 * read one getter at a time.
 */
package app.ui.setting.message;

import app.database.AppHelper;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class LoadSettingsAction extends Lambda implements Function1 {
    public static final LoadSettingsAction INSTANCE = new LoadSettingsAction();

    @Override
    public Object invoke(Object obj) {
        Boolean bool = (Boolean) obj;
        Intrinsics.checkNotNullParameter(bool, "it");
        boolean isEnableAutoDownload = AppHelper.getSettings().isEnableAutoDownload();
        boolean isOnSuggestFile = AppHelper.getSettings().isOnSuggestTopFilePassword();
        int timeSaveMsg = AppHelper.getSettings().getTimeSaveMsg();
        int timeSaveFile = AppHelper.getSettings().getTimeSaveFile();
        boolean isTurnOnMarkDown = AppHelper.getSettings().isTurnOnMarkDown();
        // Arguments follow the constructor's order, with timeSaveMsg before timeSaveFile.
        return new MessageAndFilesSetting(isEnableAutoDownload, isOnSuggestFile, timeSaveMsg, timeSaveFile, isTurnOnMarkDown);
    }

    public LoadSettingsAction() {
        super(1);
    }
}
