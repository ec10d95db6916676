/*
 * Callback that copies a setting's value into the ViewExtra of the fragment's chat binding. It
 * stores the value as stickerName, together with index 517 and the current network time as
 * stickerTimestamp.
 */
package app.chat.item;

import com.android.library.ui.ViewExtra;
import com.galdarel.messenger.data.db.table.SettingTable;
import com.galdarel.messenger.ui.chat.item.ItemChatFragment;

import app.util.AppState;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class SettingUpdateHandler extends Lambda<Unit> implements Function1<SettingTable, Unit> {
    public final ItemChatFragment fragment;

    public SettingUpdateHandler(ItemChatFragment fragment) {
        super(1);
        this.fragment = fragment;
    }

    @Override
    public Unit invoke(SettingTable settingTable) {
        SettingTable settingTable2 = settingTable;
        Intrinsics.checkNotNullParameter(settingTable2, "it");
        ViewExtra viewExtra = ItemChatFragment.getChatBinding(this.fragment).extra;
        String value = settingTable2.value;
        long networkTime = AppState.getNetworkTime();
        // The three fields are written together after the time is read, so stickerTimestamp
        // records when this update ran. A null value is stored as it is.
        viewExtra.stickerName = value;
        viewExtra.stickerIndex = 517;
        viewExtra.stickerTimestamp = networkTime;
        return Unit.INSTANCE;
    }
}
