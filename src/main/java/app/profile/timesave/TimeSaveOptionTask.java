/*
 * Confirmation dialog for one chosen option value. Confirming stores the value, hides the
 * fragment's save button, makes the pending index current and notifies the fragment's listener;
 * cancelling does nothing.
 */
package app.profile.timesave;

import android.content.Context;
import android.view.View;

import com.galdarel.messenger.ui.profile.timeSaveMessage.TimeSaveMessageFragment;

import app.chat.base.ConfirmDialog;
import app.database.AppHelper;

public class TimeSaveOptionTask extends ConfirmDialog {

    public final TimeSaveMessageFragment fragment;
    public final int optionValue;

    public TimeSaveOptionTask(TimeSaveMessageFragment fragment, Context context, int option) {
        super(context);
        this.fragment = fragment;
        this.optionValue = option;
    }

    @Override
    public void onCancel() {}

    @Override
    public void onConfirm() {
        AppHelper.getSettings().setTimeSaveMessage(optionValue);
        fragment.binding.saveButton.setVisibility(View.GONE);
        // The value is saved and the index committed before onChanged runs, so the listener sees
        // the new state.
        fragment.currentIndex = fragment.pendingIndex;
        fragment.listener.onChanged();
    }
}
