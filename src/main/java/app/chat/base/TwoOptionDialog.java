package app.chat.base;

import android.app.Dialog;
import android.content.Context;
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

        // Option two casts this to ItemChatFragment.SendFileDialog, so any other subclass throws
        // ClassCastException when it is tapped.
        optionTwoView.setOnClickListener(v -> {
            // This dialog is always the send-file dialog created by ItemChatFragment
            ItemChatFragment.SendFileDialog owner = (ItemChatFragment.SendFileDialog) this;
            ItemChatFragment fragment = owner.this$0;
            Dialog passwordDialog = fragment.passwordDialog;
            // A password dialog left open is closed before the file is sent.
            if(passwordDialog != null) {
                if (passwordDialog.isShowing()) {
                    AppCompatDialog currentPasswordDialog = fragment.passwordDialog;
                    currentPasswordDialog.dismiss();
                }
            }
            owner.this$0.sendPickedFile(owner.val$g, AppState.FileType.TOP_FILE, "");
            // Cancels only after the send call returns; an exception there leaves the dialog open.
            dialog.cancel();
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.confirm_dialog_new_version;
    }
}
