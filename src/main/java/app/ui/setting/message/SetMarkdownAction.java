package app.ui.setting.message;

import app.database.AppHelper;

import h.q;
import h.x.b.l_2;
import h.x.c.j_2;
import h.x.c.k_2;

public final class SetMarkdownAction extends k_2 implements l_2 {
    public final boolean $isOn;

    @Override
    public Object invoke(Object obj) {
        j_2.d((Boolean) obj, "it");
        AppHelper.getSettings().setTurnOnMarkDown($isOn);
        // Turning markdown on also sets the activated flag. Turning it off leaves that flag
        // unchanged.
        if ($isOn) {
            AppHelper.getSettings().setMarkDownActivated(true);
        }
        return q.a;
    }

    public SetMarkdownAction(boolean isOn) {
        super(1);
        this.$isOn = isOn;
    }
}
