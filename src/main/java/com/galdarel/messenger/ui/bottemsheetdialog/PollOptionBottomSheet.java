/*
 * Shows a titled bottom sheet of poll actions for one message and passes the chosen action with
 * that message to OptionListener. The constructor sets the title, always hides pin, and shows
 * share only when the poll status is 1. It then gives each SettingItem row a callback. The close
 * icon is wired in the matching view binding.
 */
package com.galdarel.messenger.ui.bottemsheetdialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.galdarel.messenger.R;
import com.galdarel.messenger.data.db.table.Messages;
import com.galdarel.messenger.data.db.table.PollMessage;
import com.galdarel.messenger.ui.customview.SettingItem;

import app.ui.bottomsheet.BindingBottomSheet;

public class PollOptionBottomSheet extends BindingBottomSheet {
    @BindView(R.id.tv_title) public TextView tvTitle;
    @BindView(R.id.si_pin) public SettingItem siPin;
    @BindView(R.id.si_share) public SettingItem siShare;
    @BindView(R.id.si_detail) public SettingItem siDetail;
    public OptionListener listener;
    public PollMessage pollMessage;
    public Messages messages;

    public PollOptionBottomSheet(@NonNull Context context, PollMessage pollMessage, Messages messages, String title) {
        super(context);
        this.messages = messages;
        this.pollMessage = pollMessage;
        tvTitle.setText(title);
        siPin.setVisibility(View.GONE);
        // A status other than 1 hides the share row, and pollMessage must not be null here.
        siShare.setVisibility(this.pollMessage.status == 1 ? View.VISIBLE : View.GONE);
        // Each callback reads listener when its row is clicked, so the listener may be set after
        // construction. The sheet is dismissed whether or not a listener is set. Each callback
        // hands over the message given to the constructor.
        siDetail.setOnItemClickListener(() -> {
            if (listener != null) {
                listener.onDetailClick(PollOptionBottomSheet.this.messages);
            }
            dismiss();
        });
        siPin.setOnItemClickListener(() -> {
            if (listener != null) {
                listener.onPinClick(PollOptionBottomSheet.this.messages);
            }
            dismiss();
        });
        siShare.setOnItemClickListener(() -> {
            if (listener != null) {
                listener.onShareClick(PollOptionBottomSheet.this.messages);
            }
            dismiss();
        });
    }

    @Override
    public int getLayoutRes() {
        return R.layout.bottomsheet_poll_option;
    }

    @Override
    public int getNavigationBarColorRes() {
        return R.color.bg_dialog;
    }

    public interface OptionListener {
        void onPinClick(Messages message);

        void onDetailClick(Messages message);

        void onShareClick(Messages messages);
    }
}
