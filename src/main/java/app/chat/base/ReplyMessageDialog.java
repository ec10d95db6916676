/*
 * Shows a dialog with an optional title, a scrollable content text and a close button, and both
 * constructors build and show it. A non-empty plain string is used in place of the Spanned value,
 * and closing calls onClose before dismissing.
 */
package app.chat.base;

import android.content.Context;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;

import com.galdarel.messenger.R;

public abstract class ReplyMessageDialog extends BaseDialog {
    public Spanned titleSpanned;
    public Spanned contentSpanned;
    public String title;
    public String content;
    public AppCompatImageButton closeButton;
    public ReplyMessageDialog(Context context, Spanned title, Spanned content) {
        super(context);
        this.titleSpanned = title;
        this.contentSpanned = content;
        initViews();
    }

    public ReplyMessageDialog(Context context, String title, String content) {
        super(context);
        this.content = content;
        this.title = title;
        initViews();
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_reply_message;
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
        // Lets content longer than the view scroll inside it.
        tvContent.setMovementMethod(new ScrollingMovementMethod());
        dialog.show();
    }

    public abstract void onClose();
}
