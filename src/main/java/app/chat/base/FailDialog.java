/*
 * Failure dialog on the dialog_fail layout that shows either a close icon or a done icon and
 * offers confirm and cancel buttons. Confirm only calls the subclass's onConfirm and leaves
 * closing to it; cancel and taps on the content area dismiss the dialog.
 */
package app.chat.base;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galdarel.messenger.R;

public abstract class FailDialog extends BaseDialog {

    public abstract void onConfirm();

    public boolean showClose;

    public TextView titleView;
    public ImageView doneIcon;

    public RelativeLayout contentLayout;
    public LinearLayout confirmLayout;
    public TextView confirmView;
    public TextView cancelView;

    public ImageView closeIcon;

    public FailDialog(Context context, boolean showClose) {
        super(context);
        // showClose is set before initViews so the icon choice sees it; the one-argument
        // constructor leaves it false, which shows the done icon and hides the close icon.
        this.showClose = showClose;
        initViews();
    }

    public FailDialog(Context context) {
        super(context);
        initViews();
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_fail;
    }

    public void initViews() {
        titleView = dialog.findViewById(R.id.tv_dialog_title);
        doneIcon = dialog.findViewById(R.id.iv_done);
        contentLayout = dialog.findViewById(R.id.rl_content);
        confirmLayout = dialog.findViewById(R.id.ln_confirm);
        confirmView = dialog.findViewById(R.id.tv_confirm);
        cancelView = dialog.findViewById(R.id.tv_cancel);


        closeIcon = dialog.findViewById(R.id.iv_close_bot);
        closeIcon.setVisibility(showClose ? View.VISIBLE : View.GONE);
        doneIcon.setVisibility(showClose ? View.GONE : View.VISIBLE);


        contentLayout.setOnClickListener(v -> {
            dialog.dismiss();
        });

        // Registering a listener makes ln_confirm clickable, so taps on it are consumed here and
        // do nothing.
        confirmLayout.setOnClickListener(v -> {
            // do nothing
        });

        confirmView.setOnClickListener(v -> {
            onConfirm();
        });

        cancelView.setOnClickListener(v -> {
            dismissDialog();
        });

    }
    public void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
