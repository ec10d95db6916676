/*
 * A loading dialog that spins its indicator image through a full turn over 1.5 seconds and shows
 * itself if it is not already visible.
 */
package com.galdarel.messenger.ui.dialog;

import android.content.Context;
import android.widget.ImageView;

import butterknife.BindView;

import com.galdarel.messenger.R;

import app.common.helpers.CommonHelpers;
import app.chat.base.BaseDialog;
import app.chat.base.LoadingRotateRunnable;

public class FeedBackLoadingDialog extends BaseDialog {

    @BindView(R.id.iv_loading_indicator)
    public ImageView ivLoadingIndicator;


    public FeedBackLoadingDialog(Context context) {
        super(context);
    }

    /* Rotate main loading image */
    public void startAnimation() {
        // Passed as the end action, so it runs once the 360-degree turn completes.
        final LoadingRotateRunnable runnable = new LoadingRotateRunnable(this);

        CommonHelpers.startLinearAnimation(ivLoadingIndicator.animate()
                .rotationBy(360)
                .withEndAction(runnable)
                .setDuration(1500));

        // Guarded so that repeated calls do not show the dialog again while it is up.
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_loading_feedback;
    }
}
