/*
 * Shows a title-and-content dialog with a done and a cancel action, either as the default pair or
 * as a bottom row when showBottomButtons is set. Both done buttons dismiss first and then call the
 * subclass's onConfirm, while both cancel buttons only dismiss. Every constructor binds the views
 * and shows the dialog, so setDialogCancelable and hideDoneButton act on a dialog that is already
 * visible.
 */
package app.chat.base;

import android.content.Context;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galdarel.messenger.R;

public abstract class NotificationDialog extends BaseDialog {
    public Spanned titleSpanned;
    public Spanned contentSpanned;
    public String title;
    public String content;
    /**
     * Read only inside initViews, so it must be set before that call; only the four-argument
     * constructor sets it.
     */
    public boolean showBottomButtons = false;
    public TextView doneButton;
    public TextView cancelButton;
    public TextView doneBottomButton;
    public TextView cancelBottomButton;
    public LinearLayout bottomLayout;

    /**
     * This governs both the back-press cancel and taps outside the dialog.
     */
    public void setDialogCancelable(boolean isCancelable) {
        dialog.setCancelable(isCancelable);
        dialog.setCanceledOnTouchOutside(isCancelable);
    }

    public void setDismissible(boolean isDismissible) {
        setDialogCancelable(isDismissible);
    }

    public NotificationDialog(Context context, Spanned title, Spanned content) {
        super(context);
        this.titleSpanned = title;
        this.contentSpanned = content;
        initViews();
    }

    public NotificationDialog(Context context, String title, String content) {
        super(context);
        this.content = content;
        this.title = title;
        initViews();
    }
    public NotificationDialog(Context context, String title, String content, boolean showBottomButtons) {
        super(context);
        this.content = content;
        this.title = title;
        // Assigned before initViews runs; the field initializer has already run by this point, so
        // it does not overwrite this value.
        this.showBottomButtons = showBottomButtons;
        initViews();
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_notification;
    }

    /**
     * Hides only the default done button, not the bottom one.
     */
    public void hideDoneButton() {
        doneButton.setVisibility(View.GONE);
    }

    public void initViews() {
        TextView tvTitle = (TextView) dialog.findViewById(R.id.tv_dialog_title);
        TextView tvContent = (TextView) dialog.findViewById(R.id.tv_notification_content);
        doneButton = (TextView) dialog.findViewById(R.id.tv_done);
        cancelButton = (TextView) dialog.findViewById(R.id.tv_cancel);
        doneBottomButton = (TextView) dialog.findViewById(R.id.tv_done_bot);
        cancelBottomButton = (TextView) dialog.findViewById(R.id.tv_cancel_bot);
        bottomLayout = (LinearLayout) dialog.findViewById(R.id.ll_for_bot);

        if (TextUtils.isEmpty(title) && TextUtils.isEmpty(titleSpanned)) {
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setVisibility(View.VISIBLE);
        }

        tvTitle.setText(!TextUtils.isEmpty(title) ? title : titleSpanned);
        tvContent.setText(!TextUtils.isEmpty(content) ? content : contentSpanned);

        // Bottom mode hides the default pair, shows the bottom row and aligns the content to the
        // start.
        if (showBottomButtons) {
            cancelButton.setVisibility(View.GONE);
            doneButton.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.VISIBLE);
            tvContent.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
            doneBottomButton.setOnClickListener(v -> {
                dialog.dismiss();
                onConfirm();
            });
            cancelBottomButton.setOnClickListener(v -> {
                dialog.dismiss();
            });
        } else {
            bottomLayout.setVisibility(View.GONE);
        }

        // Listeners go on the default pair in both modes, even when those buttons are hidden.
        doneButton.setOnClickListener(v -> {
            dialog.dismiss();
            onConfirm();
        });
        cancelButton.setOnClickListener(v -> {
            dialog.dismiss();
        });
        dialog.show();
    }

    public abstract void onConfirm();

}
