/*
 * Bottom sheet about a forgotten passcode with no setup of its own. It supplies its layout and,
 * once the view exists, paints the dialog window's navigation bar with the dialog background
 * color.
 */
package com.galdarel.messenger.ui.bottemsheetdialog;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.galdarel.messenger.R;

import java.util.Objects;

public class ForgotPassCodeBottomSheetFragment extends BaseBottomSheetFragment {

    /**
     * Attaches an empty Bundle so that getArguments() returns non-null for this fragment.
     */
    public static ForgotPassCodeBottomSheetFragment newInstance() {
        ForgotPassCodeBottomSheetFragment fragment = new ForgotPassCodeBottomSheetFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.bottomsheet_forgot_passcode;
    }

    /**
     * Left empty because the sheet's only interactive views, the done and close buttons, get their
     * handlers in the ViewBinding.
     */
    @Override
    public void initViews() {

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // requireNonNull throws NullPointerException if the dialog has no window, rather than
        // failing inside setNavigationBarColor.
        Objects.requireNonNull(getDialog().getWindow()).setNavigationBarColor(ContextCompat.getColor(getActivity(), R.color.bg_dialog));
    }
}
