/*
 * Shows a dialog with an optional title, a content text and a close button, and both constructors
 * build and show it. Text arrives either as plain strings or as Spanned values. initViews uses a
 * non-empty string first and otherwise falls back to the Spanned field. Closing calls the
 * subclass's onClose and then dismisses.
 */
package app.chat.base;

import android.content.Context;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;

import com.galdarel.messenger.R;

public abstract class NewVersionDialog extends BaseDialog {
    public Spanned titleSpanned;
    public Spanned contentSpanned;
    public String title;
    public String content;
    public AppCompatImageButton closeButton;
    public NewVersionDialog(Context context, Spanned title, Spanned content) {
        super(context);
        this.titleSpanned = title;
        this.contentSpanned = content;
        // Only the Spanned fields are set by this constructor, so initViews falls back to them.
        initViews();
    }

    public NewVersionDialog(Context context, String title, String content) {
        super(context);
        this.content = content;
        this.title = title;
        initViews();
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_notification_new_version;
    }

    public void initViews() {
        TextView tvTitle = (TextView) dialog.findViewById(R.id.tv_dialog_title);
        TextView tvContent = (TextView) dialog.findViewById(R.id.tv_notification_content);
        closeButton = (AppCompatImageButton) dialog.findViewById(R.id.ib_close);

        // The title is hidden only when both the string and the Spanned form are empty or null.
        if (TextUtils.isEmpty(title) && TextUtils.isEmpty(titleSpanned)) {
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setVisibility(View.VISIBLE);
        }

        tvTitle.setText(!TextUtils.isEmpty(title) ? title : titleSpanned);
        tvContent.setText(!TextUtils.isEmpty(content) ? content : contentSpanned);

        // onClose runs while the dialog is still up, and dismissal follows.
        closeButton.setOnClickListener(v -> {
            onClose();
            dialog.dismiss();
        });
        dialog.show();
    }

    public abstract void onClose();
}
