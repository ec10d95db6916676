package com.galdarel.messenger.ui.chat.item;

import com.galdarel.messenger.data.db.table.SettingTable;

import app.chat.item.SettingUpdateHandler;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Receives the setting the chat screen loads when it opens (SettingLoader) and applies it to the
 * input panel the same way a later setting update is applied (SettingUpdateHandler).
 */
public final class SettingLoadedCallback extends Lambda<Unit> implements Function1<SettingTable, Unit> {
    public final SettingUpdateHandler handler;

    public SettingLoadedCallback(ItemChatFragment fragment) {
        super(1);
        this.handler = new SettingUpdateHandler(fragment);
    }

    @Override
    public Unit invoke(SettingTable settingTable) {
        return handler.invoke(settingTable);
    }
}
