/*
 * Option sheet for a row, opened by MoreRecentFileActivity.notifyItem. It adds only a reference to
 * that activity on top of OptionRecentFileDialog, which receives the context and the item.
 */
package com.galdarel.messenger.ui.morerecentfile;

import android.content.Context;

import com.galdarel.messenger.ui.bottemsheetdialog.OptionRecentFileDialog;

import e.i.a.o.chat.items.ChatItem;

public class RecentFileMenuDialog extends OptionRecentFileDialog {

    public final MoreRecentFileActivity activity;

    public RecentFileMenuDialog(MoreRecentFileActivity activity, Context context, ChatItem item) {
        super(context, item);
        this.activity = activity;
    }
}
