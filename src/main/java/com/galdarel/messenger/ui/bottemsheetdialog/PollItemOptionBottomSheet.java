/*
 * Shows a bottom sheet of pin, share and delete actions for one poll item and reports the choice
 * through PollItemOptionListener. The constructor keeps the poll and shows share only when its
 * status is 1. The matching view binding wires the clicks.
 */
package com.galdarel.messenger.ui.bottemsheetdialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.galdarel.messenger.R;
import com.galdarel.messenger.data.db.table.PollMessage;

import app.ui.bottomsheet.BindingBottomSheet;

public class PollItemOptionBottomSheet extends BindingBottomSheet {
    @BindView(R.id.tv_pin) public TextView tvPin;
    @BindView(R.id.tv_share) public TextView tvShare;
    public PollItemOptionListener listener;
    public PollMessage pollMessage;

    public PollItemOptionBottomSheet(@NonNull Context context, PollMessage pollMessage) {
        super(context);
        this.pollMessage = pollMessage;
        // tvShare is used right after super(context), so it must already be bound. A null
        // pollMessage throws here. Any status other than 1, for example 0, hides the share row.
        tvShare.setVisibility(pollMessage.status == 1 ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.bottomsheet_item_poll_option;
    }

    @Override
    public int getNavigationBarColorRes() {
        return R.color.bg_dialog;
    }

    public interface PollItemOptionListener {
        void onPinClick();

        void onShareClick();

        void onDeleteClick();
    }
}
