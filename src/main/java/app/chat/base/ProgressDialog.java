/*
 * A loading dialog that cannot be cancelled by back press or outside taps; its content view is
 * inflated and bound in createContentView. A cancel image notifies an optional CancelListener and
 * then dismisses the dialog.
 */
package app.chat.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;

import com.galdarel.messenger.R;

import app.ui.binding.ImageRowBinding;

public class ProgressDialog extends ContentViewDialog {
    public ImageRowBinding binding;
    public CancelListener onClickCancelDialog;

    /**
     * Checks the cancel, loading-indicator and logo views in that order. It throws
     * NullPointerException naming the first one missing, so a layout without only the logo fails
     * with "Missing required view with ID: ivLogo".
     */
    @Override
    public View createContentView() {
        View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_progress, null, false);
        AppCompatImageView ivCancel = inflate.findViewById(R.id.iv_cancel);
        String missingId;
        if (ivCancel != null) {
            ImageView ivLoadingIndicator = inflate.findViewById(R.id.iv_loading_indicator);
            if (ivLoadingIndicator != null) {
                ImageView ivLogo = inflate.findViewById(R.id.iv_logo);
                if (ivLogo != null) {
                    binding = new ImageRowBinding((RelativeLayout) inflate, ivCancel, ivLoadingIndicator, ivLogo);
                    return binding.rootView;
                }
                missingId = "ivLogo";
            } else {
                missingId = "ivLoadingIndicator";
            }
        } else {
            missingId = "ivCancel";
        }

        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public ProgressDialog(Context context) {
        super(context);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        // binding has no field initializer, so a value assigned during super(context) survives to
        // this point. The listener is null-checked because it may never be assigned.
        binding.imageSubMenuSvg.setOnClickListener(view -> {
            if (onClickCancelDialog != null) {
                onClickCancelDialog.onCancel();
            }
            dialog.dismiss();
        });

    }

    public interface CancelListener {
        void onCancel();
    }
    public boolean isDialogShowing(){
        return dialog.isShowing();
    }
}
