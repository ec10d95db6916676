package com.galdarel.messenger.ui.recentFile;

import e.i.a.o.chat.items.ChatItem;

/**
 * The search row of the recent-files list: whether a search is running and its keyword.
 */
public class SearchItem extends ChatItem {
    public boolean searching;
    public String keyword = "";

    @Override
    public int getItemType() {
        return RecentFileAdapter.TYPE_SEARCH;
    }
}
