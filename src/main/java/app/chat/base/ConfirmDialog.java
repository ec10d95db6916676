/*
 * Dialog on the input_dialog layout with a title, an HTML message, confirm and cancel buttons and
 * a second option button. Confirm and cancel call the subclass's onConfirm or onCancel and then
 * cancel the dialog; the second option only cancels it. Callers set the text, button labels and
 * styles, then call show, which does nothing if the dialog is already visible. Several methods at
 * the end are alternate names that forward to the others.
 */
package app.chat.base;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.galdarel.messenger.R;

public abstract class ConfirmDialog extends BaseDialog {
    public abstract void onCancel();

    public abstract void onConfirm();

    /**
     * These initializers run after BaseDialog's constructor has set the content view, so the
     * lookups find the inflated views.
     */
    public TextView titleView = dialog.findViewById(R.id.tv_dialog_title);
    public TextView contentView = dialog.findViewById(R.id.tv_confirm_content);
    public TextView confirmView = dialog.findViewById(R.id.tv_confirm);
    public TextView cancelView = dialog.findViewById(R.id.tv_cancel);
    public TextView optionTwoView = dialog.findViewById(R.id.tv_option_2);
    public TextView cantUndoneView = dialog.findViewById(R.id.tv_action_cant_undone);
    /**
     * The same view as titleView.
     */
    public TextView tvTitle = titleView;

    public ConfirmDialog(Context context) {
        super(context);

        // The callback runs before cancel, so onCancel is called while the dialog is still
        // showing.
        cancelView.setOnClickListener(v -> {
            onCancel();
            dialog.cancel();
        });
        confirmView.setOnClickListener(v -> {
            onConfirm();
            dialog.cancel();
        });

        optionTwoView.setOnClickListener(v -> {
            dialog.cancel();
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.input_dialog;
    }

    /**
     * One flag drives both back-key cancelling and tap-outside cancelling.
     */
    public void setDismissible(boolean isDismissible) {
        dialog.setCancelable(isDismissible);
        dialog.setCanceledOnTouchOutside(isDismissible);
    }

    public void setContent(String content) {
        contentView.setText(Html.fromHtml(content, Html.FROM_HTML_MODE_LEGACY));
    }

    public void setButtonTexts(String cancel, String confirm) {
        // An empty string keeps the label already set; both arguments must be non-null, because
        // isEmpty is called on them.
        if (!cancel.isEmpty()) {
            cancelView.setText(cancel);
        }
        if (!confirm.isEmpty()) {
            confirmView.setText(confirm);
        }
    }

    public void hideCantUndone() {
        cantUndoneView.setVisibility(View.GONE);
    }

    /**
     * Leaves cancel as the only visible button.
     */
    public void hideConfirmButtons(){
        confirmView.setVisibility(View.GONE);
        optionTwoView.setVisibility(View.GONE);
    }

    public void setWarningStyle() {
        confirmView.setBackgroundResource(R.drawable.bg_btn_msg_warning);
    }

    public void setConfirmStyle() {
        confirmView.setBackgroundResource(R.drawable.bg_btn_msg_confirm);
    }

    public void show() {
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    // Other names callers use for the methods above.

    public void showDialog() {
        show();
    }

    public void setMessage(String content) {
        setContent(content);
    }

    public void setButtons(String cancel, String confirm) {
        setButtonTexts(cancel, confirm);
    }

    public void applyWarningStyle() {
        setWarningStyle();
    }

    /** Leaves the first (cancel-slot) button alone: the one-button form, as hideConfirmButtons. */
    public void hideCancelButton() {
        hideConfirmButtons();
    }
}
