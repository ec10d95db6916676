/*
 * A success dialog with a title, a done icon and a confirm button, whose views are looked up in an
 * instance initializer. The confirm button stops any running countDownTimer and calls onConfirm. A
 * tap on the content dismisses and then confirms, but only when canDismissOnContentClick is set.
 * Dismissal from any cause is forwarded to an optional DismissListener.
 */
package app.chat.base;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galdarel.messenger.R;

public abstract class SuccessDialog extends BaseDialog {
    public DismissListener dismissListener;
    /**
     * False by default, so taps on the content are ignored.
     */
    public boolean canDismissOnContentClick = false;
    public CountDownTimer countDownTimer;
    public TextView titleTextView;
    public ImageView doneIcon;
    public RelativeLayout contentLayout;
    public LinearLayout confirmLayout;
    public TextView confirmButton;

    @Override
    public int getLayoutId() {
        return R.layout.dialog_success;
    }

    public interface DismissListener {
        void onDismiss();
    }

    { // Instance initializer
        // Runs after super(), before the constructor body
        titleTextView = dialog.findViewById(R.id.tv_dialog_title);
        doneIcon = dialog.findViewById(R.id.iv_done);
        contentLayout = dialog.findViewById(R.id.rl_content);
        confirmLayout = dialog.findViewById(R.id.ln_confirm);
        confirmButton = dialog.findViewById(R.id.tv_confirm);
    }

    public SuccessDialog(Context context) {
        super(context);
        // Does not dismiss the dialog; onConfirm decides what happens next.
        confirmButton.setOnClickListener(view -> {
            if (countDownTimer != null){
                countDownTimer.cancel();
                countDownTimer = null;
            }
            onConfirm();
        });

        contentLayout.setOnClickListener(v -> {
            if (!canDismissOnContentClick) {
                return;
            }

            dismissDialog();

            onConfirm();
        });

        // Gives the confirm row a listener that does nothing, so taps on the row are handled there
        // and do not reach contentLayout.
        confirmLayout.setOnClickListener(new DialogClickListener(this));
        dialog.setOnDismissListener(d -> {
            if (dismissListener != null)
                dismissListener.onDismiss();
        });
    }

    public void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public void hideConfirmButton()
    {
        confirmButton.setVisibility(View.GONE);
    }
    public abstract void onConfirm();

    public void showDialog(){
        // Outside taps are disabled only when the dialog is not already showing.
        if (!dialog.isShowing()){
            dialog.setCanceledOnTouchOutside(false);
        }


        dialog.show();

    }


}
