/*
 * A bottom sheet fragment that offers to switch off notifications for a conversation. The
 * presenter arrives through the one-argument constructor and is kept only in a field; the empty
 * bundle from newInstance does not carry it. The host activity becomes listener when it implements
 * OffNotificationListener. The button actions are wired in the matching ViewBinding and use both
 * fields.
 */
package com.galdarel.messenger.ui.bottemsheetdialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;

import androidx.core.content.ContextCompat;

import com.galdarel.messenger.R;

import app.conversation.ui.ConversationPresenter;

@SuppressLint("ValidFragment")
public class OffNotificationDialogFragment extends BaseBottomSheetFragment {

    /**
     * Stays null when the host activity does not implement the interface.
     */
    public OffNotificationListener listener;
    /**
     * The presenter that stores the chosen notification option.
     */
    public ConversationPresenter setting;

    @Override
    public int getLayoutId() {
        return R.layout.bottomsheet_off_notification;
    }

    @Override
    public void initViews() {
        // Recreated by the framework after rotation or process restore: the presenter is gone, so
        // the sheet closes instead of offering a choice it cannot store.
        if (setting == null) {
            dismiss();
            return;
        }
        // Sets the navigation bar to the dialog background color while the sheet is shown.
        getActivity().getWindow().setNavigationBarColor(ContextCompat.getColor(getActivity(), R.color.bg_dialog));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try {
            // A host of another type is ignored and listener keeps its previous value.
            listener = (OffNotificationListener) getActivity();
        } catch (ClassCastException e) {
        }
    }

    /**
     * The arguments bundle is empty, so the presenter survives only as long as this instance.
     */
    public static OffNotificationDialogFragment newInstance(ConversationPresenter setting) {
        Bundle args = new Bundle();
        OffNotificationDialogFragment fragment = new OffNotificationDialogFragment(setting);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * The framework uses this constructor when it recreates the fragment; setting is then null.
     */
    public OffNotificationDialogFragment() {
    }

    public OffNotificationDialogFragment(ConversationPresenter setting) {
        this.setting = setting;
    }

    public interface OffNotificationListener {
        /**
         * Called after the user picks skip or do-not-repeat, before the dialog closes.
         */
        void onNotificationHandled();
    }

}
