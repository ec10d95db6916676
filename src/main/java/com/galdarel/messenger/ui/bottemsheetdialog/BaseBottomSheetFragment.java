/*
 * Base class for bottom sheet dialogs whose subclasses supply a layout id and an initViews hook.
 * onCreate applies the custom style, and onCreateView inflates and binds the layout. onViewCreated
 * then sets up the sheet behavior, keyboard hiding and expansion on show, and calls initViews last
 * so subclasses can use the bound views and the behavior there.
 */
package com.galdarel.messenger.ui.bottemsheetdialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.ButterKnife;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.galdarel.messenger.R;

public abstract class BaseBottomSheetFragment extends BottomSheetDialogFragment {

    public BottomSheetBehavior<View> behavior;

    public abstract int getLayoutId();

    public abstract void initViews();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style has to be set here, before the dialog is created, or it has no effect.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.CustomBottomSheetStyle);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The behavior comes from the dialog's design_bottom_sheet container, so the dialog must
        // already be a created BottomSheetDialog.
        behavior = BottomSheetBehavior.from(((BottomSheetDialog) getDialog()).findViewById(R.id.design_bottom_sheet));
        // Taps outside the sheet no longer close it.
        getDialog().setCanceledOnTouchOutside(false);

        // Tapping the root view hides the keyboard, using that view's window token.
        view.setOnClickListener(v -> {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        });

        // Expanding on show stops a tall layout from opening half collapsed.
        getDialog().setOnShowListener(dialog -> {
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        });

        initViews();
    }
}
