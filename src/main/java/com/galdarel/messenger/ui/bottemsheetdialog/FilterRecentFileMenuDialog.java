/*
 * Shows a bottom sheet of recent-file filters with the current one marked. The constructor takes a
 * filter code, shows the check icon and green text for that row, then shows itself. Subclasses
 * supply onFilterChanged, which the companion ViewBinding calls when a row is tapped. The layout
 * returned by getLayoutRes must hold every view id that binding requires.
 */
package com.galdarel.messenger.ui.bottemsheetdialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.galdarel.messenger.R;

import app.ui.bottomsheet.BindingBottomSheet;

/**
 * Bottom sheet listing the recent-file filters. Its rows are wired up by
 * FilterRecentFileMenuDialog_ViewBinding, which reports the tapped filter to onFilterChanged.
 */
public abstract class FilterRecentFileMenuDialog extends BindingBottomSheet {

    @BindView(R.id.iv_sent_received)
    public ImageView ivSentReceived;
    @BindView(R.id.iv_sent)
    public ImageView ivSent;
    @BindView(R.id.iv_received)
    public ImageView ivReceived;
    @BindView(R.id.iv_download_wait)
    public ImageView ivDownloadWait;
    @BindView(R.id.tv_sent_received)
    public TextView tvSentReceived;
    @BindView(R.id.tv_sent)
    public TextView tvSent;
    @BindView(R.id.tv_received)
    public TextView tvReceived;
    @BindView(R.id.tv_download_wait)
    public TextView tvDownloadWait;
    @BindView(R.id.iv_unread)
    public ImageView ivUnread;
    @BindView(R.id.tv_unread)
    public TextView tvUnread;

    /**
     * The switch reads the bound fields right after super(context), so they must already be set
     * when the superclass constructor returns; otherwise the setVisibility calls throw.
     * Constructing the dialog also displays it through show(), so callers need not call show
     * themselves.
     */
    public FilterRecentFileMenuDialog(Context context, int type) {
        super(context);
        // Mark the currently selected filter
        TextView textView;
        // Only one row is marked. Codes 1, 2, 5 and 8 pick sent, received, waiting for download
        // and unread. Any other value, such as -1 or 3, marks the sent/received row.
        switch (type) {
            case 1:
                ivSent.setVisibility(View.VISIBLE);
                textView = tvSent;
                break;
            case 2:
                ivReceived.setVisibility(View.VISIBLE);
                textView = tvReceived;
                break;
            case 5:
                ivDownloadWait.setVisibility(View.VISIBLE);
                textView = tvDownloadWait;
                break;
            case 8:
                ivUnread.setVisibility(View.VISIBLE);
                textView = tvUnread;
                break;
            default:
                ivSentReceived.setVisibility(View.VISIBLE);
                textView = tvSentReceived;
                break;
        }
        // Only the label of the chosen row is recolored; the other labels keep the color the
        // layout gives them.
        textView.setTextColor(ContextCompat.getColor(getContext(), R.color.setting_text_green));
        show();

    }

    /**
     * Called with the tapped row's filter code before the menu closes.
     */
    public abstract void onFilterChanged(int mode);

    @Override
    public int getLayoutRes() {
        return R.layout.bottomsheet_filter_recent_file_menu;
    }

    /**
     * Colors the navigation bar with the same dialog background resource that the forgot-passcode
     * sheet sets on its window.
     */
    @Override
    public int getNavigationBarColorRes() {
        return R.color.bg_dialog;
    }
}
