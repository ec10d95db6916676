/*
 * Confirmation dialog for choosing how long files are kept. Confirming stores the chosen id in the
 * app settings, hides the fragment's save view, makes the pending index current and notifies the
 * fragment's listener through onCanceled.
 */
package app.ui.profile.settings.list;

import android.content.Context;
import android.view.View;

import com.galdarel.messenger.ui.profile.timeSaveFile.TimeSaveFileFragment;

import app.chat.base.ConfirmDialog;
import app.database.AppHelper;

public class TimeSaveFileTask extends ConfirmDialog {

    public final int saveId;
    public final TimeSaveFileFragment fragment;

    public TimeSaveFileTask(TimeSaveFileFragment fragment, Context context, int saveId) {
        super(context);
        this.fragment = fragment;
        this.saveId = saveId;
    }

    @Override
    public void onConfirm() {
        AppHelper.getSettings().setTimeSaveValue(saveId);
        fragment.binding.saveView.setVisibility(View.GONE);
        // The setting is saved before the index is committed, so currentIndex matches what is
        // stored.
        fragment.currentIndex = fragment.pendingIndex;
        fragment.listener.onCanceled();
    }

    @Override
    public void onCancel() {
        // Do Nothing
    }
}
