/*
 * Click handler that closes the detail-message dialog, then calls the fragment's listener with
 * onAction if a listener is set.
 */
package app.ui.bottomsheet;

import android.view.View;

import app.pin.widget.view.BaseAdapterHolder;

import com.galdarel.messenger.ui.bottemsheetdialog.DetailMsgNewDialogFragment;

public class DetailMsgCallbackClickListener extends BaseAdapterHolder {
    public final DetailMsgNewDialogFragment fragment;

    public DetailMsgCallbackClickListener(DetailMsgNewDialogFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Dismissal comes first, so the listener runs while the sheet is already closing.
     */
    @Override
    public void onClick(View v) {
        DetailMsgNewDialogFragment.dismissDialog(fragment);
        if(fragment.listener != null) {
            fragment.listener.onAction();
        }
    }
}
