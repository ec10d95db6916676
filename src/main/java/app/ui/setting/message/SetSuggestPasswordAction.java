/*
 * Saves the suggest top file password flag in AppHelper's settings and copies it into the static
 * AppState field.
 */
package app.ui.setting.message;

import app.database.AppHelper;
import app.util.AppState;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class SetSuggestPasswordAction extends Lambda implements Function1 {
    public final boolean $isOn;

    @Override
    public Object invoke(Object obj) {
        Boolean bool = (Boolean) obj;
        Intrinsics.checkNotNullParameter(bool, "it");
        AppHelper.getSettings().setOnSuggestTopFilePassword($isOn);
        // The static copy is written after the settings call, so code reading AppState sees the
        // new value without reading settings.
        AppState.isOnSuggestTopFilePassword = $isOn;
        return Unit.INSTANCE;
    }

    public SetSuggestPasswordAction(boolean isOn) {
        super(1);
        this.$isOn = isOn;
    }
}
