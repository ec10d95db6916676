/*
 * Zero-argument function that, when invoked, hands the captured setting row to the captured
 * callback and returns Unit; SettingLoader uses it to deliver a loaded setting through the view
 * model's launchInScope.
 */
package app.chat.item;

import com.galdarel.messenger.data.db.table.SettingTable;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class SettingCallback extends Lambda implements Function0 {

        public final Function1<SettingTable, Unit> callback;
        public final SettingTable table;

        public SettingCallback(Function1<? super SettingTable, Unit> function1, SettingTable settingTable) {
            super(0);
            // The wildcard type is narrowed by an unchecked cast; invoke only ever passes the
            // SettingTable it holds.
            this.callback = (Function1<SettingTable, Unit>) function1;
            this.table = settingTable;
        }

    @Override
    public Object invoke() {
        this.callback.invoke(this.table);
        return Unit.INSTANCE;
    }
}
