package app.chat.item;

import com.android.library.ui.ViewExtra;
import com.galdarel.messenger.data.db.table.SettingTable;
import com.galdarel.messenger.ui.chat.item.ItemChatFragment;

import app.util.AppState;

import h.q;
import h.x.b.l_2;
import h.x.c.j_2;
import h.x.c.k_2;

public final class SettingUpdateHandler extends k_2 implements l_2<SettingTable, q> {
    public final ItemChatFragment fragment;

    public SettingUpdateHandler(ItemChatFragment fragment) {
        super(1);
        this.fragment = fragment;
    }

    @Override
    public q invoke(SettingTable settingTable) {
        SettingTable settingTable2 = settingTable;
        j_2.d(settingTable2, "it");
        ViewExtra viewExtra = ItemChatFragment.getChatBinding(this.fragment).extra;
        String value = settingTable2.value;
        // The network time is read once and stored alongside the setting value. The sticker index
        // is always set to 517.
        long networkTime = AppState.getNetworkTime();
        viewExtra.stickerName = value;
        viewExtra.stickerIndex = 517;
        viewExtra.stickerTimestamp = networkTime;
        return q.a;
    }
}
