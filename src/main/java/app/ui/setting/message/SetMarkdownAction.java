/*
 * Stores the markdown toggle in AppHelper's settings; turning it on also sets the markdown
 * activated flag.
 */
package app.ui.setting.message;

import app.database.AppHelper;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class SetMarkdownAction extends Lambda implements Function1 {
    public final boolean $isOn;

    @Override
    public Object invoke(Object obj) {
        Intrinsics.checkNotNullParameter((Boolean) obj, "it");
        AppHelper.getSettings().setTurnOnMarkDown($isOn);
        // Turning off leaves the activated flag untouched, so this action never sets it back to
        // false.
        if ($isOn) {
            AppHelper.getSettings().setMarkDownActivated(true);
        }
        return Unit.INSTANCE;
    }

    public SetMarkdownAction(boolean isOn) {
        super(1);
        this.$isOn = isOn;
    }
}
