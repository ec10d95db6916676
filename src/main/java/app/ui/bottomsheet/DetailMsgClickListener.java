/*
 * Click handler that only closes the detail-message dialog through the fragment's static dismiss
 * helper and calls nothing else.
 */
package app.ui.bottomsheet;

import android.view.View;

import app.pin.widget.view.BaseAdapterHolder;

import com.galdarel.messenger.ui.bottemsheetdialog.DetailMsgNewDialogFragment;

public class DetailMsgClickListener extends BaseAdapterHolder {
    public final DetailMsgNewDialogFragment fragment;

    public DetailMsgClickListener(DetailMsgNewDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        DetailMsgNewDialogFragment.dismissDialog(fragment);
    }
}
