/*
 * A confirmation dialog for ending or deleting a poll, built on the bot dialog layout. From type,
 * the constructor picks the icon, the confirm-button background, the prompt and the confirm label:
 * 1 means finish and any other value means delete. The binding wires the clicks: confirm calls
 * listener.onConfirm, and every button dismisses the dialog.
 */
package com.galdarel.messenger.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.galdarel.messenger.R;

import app.chat.base.BaseDialog;

public class FinishPollDialog extends BaseDialog {
    @BindView(R.id.iv_cancel)
    public ImageView ivCancel;
    @BindView(R.id.iv_delete)
    public ImageView ivDelete;
    @BindView(R.id.tv_content)
    public TextView tvContent;
    @BindView(R.id.tv_delete_bot)
    public TextView tvDeleteBot;
    @BindView(R.id.tv_cancel_bot)
    public TextView tvCancelBot;
    @BindView(R.id.iv_close)
    public ImageView ivClose;

    /**
     * May stay null; confirming then only dismisses.
     */
    public ConfirmListener listener;
    // 1 = finish the poll, otherwise delete it
    public int type = 1;

    public FinishPollDialog(Context context, int type) {
        super(context);
        this.type = type;

        // The close icon is hidden, so only the two bottom buttons are shown for closing.
        ivClose.setVisibility(View.GONE);

        tvContent.setTextColor(ContextCompat.getColor(dialogContext, R.color.setting_item_text_color));
        // For example, type 2 shows the delete icon, the delete prompt and the delete label on the
        // layout's default button background.
        if (this.type == 1) {
            ivCancel.setVisibility(View.VISIBLE);
            tvDeleteBot.setBackground(ContextCompat.getDrawable(dialogContext, R.drawable.bg_button_finish_poll));
        } else {
            ivDelete.setVisibility(View.VISIBLE);
        }

        tvDeleteBot.setVisibility(View.VISIBLE);
        tvCancelBot.setVisibility(View.VISIBLE);

        tvContent.setText(dialogContext.getString(this.type == 1
                ? R.string.confirm_finish_poll : R.string.confirm_delete_poll));

        tvDeleteBot.setText(dialogContext.getString(this.type == 1
                ? R.string.txt_end : R.string.btn_confirm_delete_poll));

        tvCancelBot.setText(dialogContext.getString(R.string.cancel));
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_jira_bot;
    }

    public interface ConfirmListener {
        void onConfirm();
    }
}
