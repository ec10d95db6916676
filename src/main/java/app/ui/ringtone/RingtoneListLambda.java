/*
 * Handles a pair of (ringtone names, current ringtone). It copies the names into the view model's
 * list and the adapter's items, refreshes the adapter, and marks the current ringtone as selected
 * in both the view model and the adapter.
 */
package app.ui.ringtone;

import com.galdarel.messenger.ui.bottemsheetdialog.ringtone.RingtoneBottomSheet;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.List;

public final class RingtoneListLambda extends Lambda implements Function1 {
    public final RingtoneBottomSheet sheet;

    public RingtoneListLambda(RingtoneBottomSheet sheet) {
        super(1);
        this.sheet = sheet;
    }

    @Override
    public Object invoke(Object o) {
        Pair it = (Pair) o;
        List ringtones = (List) it.getFirst();
        String currRingtone = (String) it.getSecond();
        // Clearing and refilling keeps the same list objects, since ringtoneNames is final.
        this.sheet.getViewModel().ringtoneNames.clear();
        this.sheet.getViewModel().ringtoneNames.addAll(ringtones);
        RingtoneAdapter adapter = this.sheet.getAdapter();
        Intrinsics.checkNotNullParameter(ringtones, "data");
        // The adapter list is replaced in place and then notified, because getItemCount reads it
        // directly.
        adapter.items.clear();
        adapter.items.addAll(ringtones);
        adapter.notifyDataSetChanged();
        // indexOf gives -1 when the current ringtone is not in the list, which both fields treat
        // as no selection. For example, names [A, B, C] with current B give 1.
        int index = this.sheet.getViewModel().ringtoneNames.indexOf(currRingtone);
        this.sheet.getViewModel().selectedIndex = index;
        this.sheet.getAdapter().selectedPosition = index;
        return Unit.INSTANCE;
    }
}
