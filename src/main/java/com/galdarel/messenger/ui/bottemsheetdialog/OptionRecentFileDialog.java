/*
 * Builds a bottom sheet of bulk actions for the recent files list: download all, mark all read and
 * delete all. The constructor disables each action that has nothing to act on, dims it to 30%
 * opacity, and then shows the sheet itself. The matching view binding fills the three row fields
 * and handles their clicks.
 */
package com.galdarel.messenger.ui.bottemsheetdialog;

import android.content.Context;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.galdarel.messenger.R;

import app.ui.bottomsheet.BindingBottomSheet;
import e.i.a.o.chat.items.ChatItem;
import e.i.a.o.chat.items.CountersItem;

public abstract class OptionRecentFileDialog extends BindingBottomSheet
{
    @BindView(R.id.ll_download_all) public LinearLayout llDownloadAll;
    @BindView(R.id.ll_mark_read_all) public LinearLayout llMarkReadAll;
    @BindView(R.id.ll_delete_all) public LinearLayout llDeleteAll;

    public OptionRecentFileDialog(Context context, ChatItem filesSummaryItem)
    {
        super(context);
        // Throws ClassCastException unless the summary item is a CountersItem. The rows are read
        // right after super(context) returns, so they must already be bound by then.
        CountersItem item = (CountersItem) filesSummaryItem;

        if (!item.hasNotDownloaded)
        {
            llDownloadAll.setEnabled(false);
            llDownloadAll.setAlpha(0.3f);
        }

        if (!item.hasUnread)
        {
            llMarkReadAll.setEnabled(false);
            llMarkReadAll.setAlpha(0.3f);
        }

        if (!item.hasDownloaded)
        {
            llDeleteAll.setEnabled(false);
            llDeleteAll.setAlpha(0.3f);
        }

        show();
    }

    @Override
    public int getNavigationBarColorRes()
    {
        return R.color.bg_dialog;
    }

    @Override
    public int getLayoutRes()
    {
        return R.layout.bottomsheet_option_recent_file;
    }
}
