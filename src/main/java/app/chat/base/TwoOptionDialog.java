package app.chat.base;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.galdarel.messenger.R;
import com.galdarel.messenger.ui.chat.item.ItemChatFragment;

import app.util.AppState;

public abstract class TwoOptionDialog extends BaseDialog {
    public TextView contentView;
    public TextView optionOneView;
    public TextView optionTwoView;
    /** The chat screen that opened this send-file dialog, and the picked file option two sends. */
    public ItemChatFragment fragment;
    public Intent fileIntent;

    public TwoOptionDialog(Context context) {
        super(context);
        ImageView ivNotification = dialog.findViewById(R.id.iv_notification);
        contentView = dialog.findViewById(R.id.tv_confirm_content);
        optionOneView = dialog.findViewById(R.id.tv_option_1);
        optionTwoView = dialog.findViewById(R.id.tv_option_2);

        // Option one just cancels with no callback.
        optionOneView.setOnClickListener(v -> {
            dialog.cancel();
        });

        // Option two needs fragment and fileIntent set by the chat screen that opened the dialog.
        optionTwoView.setOnClickListener(v -> {
            // This dialog is always the send-file dialog created by ItemChatFragment
            ItemChatFragment fragment = this.fragment;
            Dialog passwordDialog = fragment.getPasswordDialog();
            // A password dialog left open is closed before the file is sent.
            if(passwordDialog != null) {
                if (passwordDialog.isShowing()) {
                    AppCompatDialog currentPasswordDialog = fragment.getPasswordDialog();
                    currentPasswordDialog.dismiss();
                }
            }
            fragment.sendPickedFile(fileIntent, AppState.AttachmentKind.TOP_FILE, "");
            // Cancels only after the send call returns; an exception there leaves the dialog open.
            dialog.cancel();
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.confirm_dialog_new_version;
    }
}
