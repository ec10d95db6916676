/*
 * Creates the contact sync bottom sheet fragment with the bottomsheet_sync_contact layout.
 * newInstance attaches an empty argument bundle, and the view hooks add nothing to the base class.
 */
package com.galdarel.messenger.ui.bottemsheetdialog;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galdarel.messenger.R;

public class SyncContactBottomSheetFragment extends BaseBottomSheetFragment {
    public SyncContactListener listener;

    public static SyncContactBottomSheetFragment newInstance() {
        // An empty Bundle is set as the arguments, so getArguments returns a bundle rather than
        // null, both after creation and after the fragment is restored.
        Bundle args = new Bundle();
        SyncContactBottomSheetFragment fragment = new SyncContactBottomSheetFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.bottomsheet_sync_contact;
    }

    @Override
    public void initViews() {
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    public interface SyncContactListener {
    }
}
