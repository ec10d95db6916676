/*
 * Builds and shows, from its constructor, a dialog with a title, content, a copy button and a
 * close button. Every way out calls markDialogHandled at once and schedules one callback 500 ms
 * later. onCopied follows copying getCopyText to the clipboard, and onDismissed follows the close
 * button or any other dismissal. The button paths clear the dismiss listener before dismissing, so
 * the general listener does not fire as well.
 */
package app.chat.base;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageButton;

import com.galdarel.messenger.R;

public abstract class QrCodeDialog extends BaseDialog {
    public String content;
    public String title;
    public TextView doneButton;
    public AppCompatImageButton closeButton;

    public QrCodeDialog(Context context, String title, String content) {
        super(context);
        this.content = content;
        this.title = title;

        TextView tvTitle = (TextView) dialog.findViewById(R.id.tv_dialog_title);
        TextView tvContent = (TextView) dialog.findViewById(R.id.tv_notification_content);
        doneButton = (TextView) dialog.findViewById(R.id.tv_done);
        closeButton = (AppCompatImageButton) dialog.findViewById(R.id.ib_close);

        // The title is hidden when the title string is empty or null.
        if (TextUtils.isEmpty(this.title) && TextUtils.isEmpty(null)) {
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setVisibility(View.VISIBLE);
        }

        if(!TextUtils.isEmpty(this.title))
            tvTitle.setText(this.title);
        else
            tvTitle.setText(null);

        if(!TextUtils.isEmpty(this.content))
            tvContent.setText(this.content);
        else
            tvContent.setText(null);

        // The clipboard entry is labelled with the app name, and the toast appears only up to API
        // 32.
        doneButton.setOnClickListener(v -> {
            markDialogHandled();
            (new Handler()).postDelayed(this::onCopied, 500);
            ClipboardManager clipboard =
                    (ClipboardManager) getHostActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText(getHostActivity().getString(R.string.app_name), getCopyText());
            clipboard.setPrimaryClip(clip);
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.S_V2) {
                Toast.makeText(getHostActivity(), getHostActivity().getString(R.string.chat_copy), Toast.LENGTH_SHORT).show();
            }
            dialog.setOnDismissListener(null);
            dialog.dismiss();
        });

        closeButton.setOnClickListener(v -> {
            markDialogHandled();
            (new Handler()).postDelayed(this::onDismissed, 500);
            dialog.setOnDismissListener(null);
            dialog.dismiss();
            });

        // Dismissing by any route other than the buttons runs this listener.
        dialog.setOnDismissListener(dialog -> {
            // The lambda parameter shadows the dialog field, hence this.dialog below.
            markDialogHandled();
            (new Handler()).postDelayed(this::onDismissed, 500);
            this.dialog.dismiss();
        });

        dialog.show();
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_qrcode;
    }

    // Activity that hosts the dialog; used for the clipboard and the toast.
    protected abstract Activity getHostActivity();

    // Text put on the clipboard by the done button.
    protected abstract String getCopyText();

    // Flags the host as handled before the delayed callback runs.
    protected abstract void markDialogHandled();

    /**
     * Runs 500 ms after the copy, on the looper of the thread that handled the click.
     */
    protected abstract void onCopied();
    /**
     * Runs 500 ms after the close button or any other dismissal.
     */
    protected abstract void onDismissed();
}
