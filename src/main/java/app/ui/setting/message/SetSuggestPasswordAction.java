package app.ui.setting.message;

import app.database.AppHelper;
import app.util.AppState;

import h.q;
import h.x.b.l_2;
import h.x.c.j_2;
import h.x.c.k_2;

public final class SetSuggestPasswordAction extends k_2 implements l_2 {
    public final boolean $isOn;

    @Override
    public Object invoke(Object obj) {
        Boolean bool = (Boolean) obj;
        j_2.d(bool, "it");
        // Updates both the stored setting and AppState.isOnSuggestTopFilePassword so the in-memory
        // copy matches the stored value.
        AppHelper.getSettings().setOnSuggestTopFilePassword($isOn);
        AppState.isOnSuggestTopFilePassword = $isOn;
        return q.a;
    }

    public SetSuggestPasswordAction(boolean isOn) {
        super(1);
        this.$isOn = isOn;
    }
}
