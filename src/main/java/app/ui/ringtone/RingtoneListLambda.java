package app.ui.ringtone;

import com.galdarel.messenger.ui.bottemsheetdialog.ringtone.RingtoneBottomSheet;

import h.Pair;
import h.Unit;
import h.x.b.Function1;
import h.x.c.Intrinsics;
import h.x.c.Lambda;

import java.util.List;

public final class RingtoneListLambda extends Lambda implements Function1 {
    public final RingtoneBottomSheet sheet;

    public RingtoneListLambda(RingtoneBottomSheet sheet) {
        super(1);
        this.sheet = sheet;
    }

    /**
     * Expects a Pair of the ringtone name list and the current ringtone name. The view model list
     * is refilled before indexOf, so the index matches the new list. If the current name is
     * absent, -1 leaves no row checked.
     */
    @Override
    public Object invoke(Object o) {
        Pair it = (Pair) o;
        List ringtones = (List) it.a_4;
        String currRingtone = (String) it.b;
        RingtoneBottomSheet.viewModelOf(this.sheet).ringtoneNames.clear();
        this.sheet.getViewModel().ringtoneNames.addAll(ringtones);
        RingtoneAdapter adapter = this.sheet.getAdapter();
        Intrinsics.d(ringtones, "data");
        adapter.items.clear();
        adapter.items.addAll(ringtones);
        adapter.notifyDataSetChanged();
        int index = this.sheet.getViewModel().ringtoneNames.indexOf(currRingtone);
        this.sheet.getViewModel().selectedIndex = index;
        this.sheet.getAdapter().selectedPosition = index;
        return Unit.a;
    }
}
