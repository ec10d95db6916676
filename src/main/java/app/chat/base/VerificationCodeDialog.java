/*
 * Notice dialog with a title, a message and a code that fills its views and shows itself from the
 * constructor. The done button and any dismissal both go through listeners that finish the
 * activity held by this dialog seen as a ResultScanInfoDialog.
 */
package app.chat.base;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.galdarel.messenger.R;

public abstract class VerificationCodeDialog extends BaseDialog {
    public String title;
    public String content;
    public String code;

    public TextView doneView;

    public VerificationCodeDialog(Context context, String title, String content, String code) {
        super(context);
        this.content = content;
        this.title = title;
        this.code = code;

        final TextView tvTitle = dialog.findViewById(R.id.tv_dialog_title);
        TextView tvContent = dialog.findViewById(R.id.tv_notification_content);
        TextView tvCode = dialog.findViewById(R.id.tv_code);
        doneView = dialog.findViewById(R.id.tv_done);


        // TextUtils.isEmpty(null) is true, so the title is hidden exactly when title is null or
        // empty; the code check below works the same way, so code "1234" shows tvCode while ""
        // hides it.
        if (TextUtils.isEmpty(title) && TextUtils.isEmpty(null)) {
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        } else {
            tvTitle.setText(null);
        }
        if (!TextUtils.isEmpty(content)) {
            tvContent.setText(content);
        } else {
            tvContent.setText(null);
        }
        if (TextUtils.isEmpty(code) && TextUtils.isEmpty(null)) {
            tvCode.setVisibility(View.GONE);
        } else {
            tvCode.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(code)) {
            tvCode.setText(code);
        } else {
            tvCode.setText(null);
        }

        doneView.setOnClickListener(new DoneClickListener(this));
        dialog.setOnDismissListener(new DialogDismissListener(this));

        // Shown before any subclass constructor body runs, so creating the dialog is enough to
        // display it.
        dialog.show();
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_verification_code;
    }
}
