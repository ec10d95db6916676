/*
 * Shows a bottom sheet listing three sort orders (date edited, date created, title) and marks the
 * one passed in the "ARG_SORT_TYPE" argument. onCreateView inflates the layout, checks that each
 * required child view exists and wraps them in a LinearListBinding. onViewCreated then reads the
 * argument, fills sortItems, wires the dismiss button and connects the RecyclerView to the
 * adapter. The adapter is built lazily on the first getAdapter() call and receives a
 * SortSheetSelectLambda holding this fragment. onCreateDialog supplies an expanded
 * StyledBottomSheetDialog, and onDestroyView drops the binding.
 */
package com.galdarel.messenger.ui.bottemsheetdialog.scanDocument;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.galdarel.messenger.R;
import com.galdarel.messenger.ui.customview.commonView.CustomTextView;

import app.ui.binding.LinearListBinding;
import app.util.ViewUtils;
import app.ui.document.SortDocumentAdapter;
import app.ui.document.SortSheetSelectLambda;
import app.ui.document.SortScanDocumentData;
import app.ui.document.SortOrder;

import kotlin.Lazy;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import java.util.ArrayList;

public final class SortDocumentBottomSheet extends BottomSheetDialogFragment {
    /**
     * Holds the selected sort order's value. onViewCreated replaces it from the arguments, and it
     * is UNDEFINE only when there are no arguments at all.
     */
    public int sortType = SortOrder.UNDEFINE.value;

    @NonNull
    public final ArrayList<SortScanDocumentData> sortItems = new ArrayList<>();

    public SortDocumentBottomSheet() {}

    public LinearListBinding binding;
    public BottomSheetDialog bottomSheetDialog;
    public Function1<? super Integer, Unit> onSortChanged;

    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Each required child is looked up in turn: imgClose, llHeader, rvSort, tvTitle. The first
        // one that is missing throws a NullPointerException naming it. The root is cast to
        // LinearLayout, so the layout's root must be one.
        View root = inflater.inflate(R.layout.bottom_sheet_sort_document_layout, container, false);
        int idx_img_close = R.id.img_close;
        AppCompatImageButton imgClose = root.findViewById(idx_img_close);
        if (imgClose != null) {
            int idx_ll_header = R.id.ll_header;
            LinearLayout llHeader = root.findViewById(idx_ll_header);
            if (llHeader != null) {
                int idx_rv_sort = R.id.rv_sort;
                RecyclerView rvSort = root.findViewById(idx_rv_sort);
                if (rvSort != null) {
                    int idx_tv_title = R.id.tv_title;
                    CustomTextView tvTitle = root.findViewById(idx_tv_title);
                    if (tvTitle != null) {
                        LinearListBinding linearListBinding = new LinearListBinding((LinearLayout) root,
                                imgClose,
                                llHeader,
                                rvSort,
                                tvTitle
                        );
                        binding = linearListBinding;
                        return binding.root;
                    }
                    else {
                        throw new NullPointerException("Missing required view with ID: ".concat("tvTitle"));
                    }
                }
                else {
                    throw new NullPointerException("Missing required view with ID: ".concat("rvSort"));
                }
            }
            else {
                throw new NullPointerException("Missing required view with ID: ".concat("llHeader"));
            }
        }
        else {
            throw new NullPointerException("Missing required view with ID: ".concat("imgClose"));
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle b = getArguments();
        // Bundle.getInt returns 0 when the key is absent, so a bundle without "ARG_SORT_TYPE"
        // yields 0 rather than UNDEFINE.
        sortType = b != null ? b.getInt("ARG_SORT_TYPE") : SortOrder.UNDEFINE.value;
        // The adapter receives the items in this order: date edited, date created, title.
        sortItems.add(new SortScanDocumentData(SortOrder.DATE_EDITED.value, getString(R.string.date_edited)));
        sortItems.add(new SortScanDocumentData(SortOrder.DATE_CREATED.value, getString(R.string.date_created)));
        sortItems.add(new SortScanDocumentData(SortOrder.TITLE.value, getString(R.string.title_sort_type)));

        // Clicking this view dismisses the sheet through onCloseClicked.
        binding.addButton.setOnClickListener(v -> {
            onCloseClicked(this, v);
        });

        RecyclerView recyclerView = binding.recyclerView;
        // The first getAdapter() call runs the lazy factory, which needs requireContext(). The
        // fragment is attached by this point.
        recyclerView.setAdapter(getAdapter());
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        recyclerView.setHasFixedSize(true);
        // Each getAdapter() call returns the same lazily built instance, so the selection and the
        // items go to the adapter attached above.
        getAdapter().selectedSort = sortType;
        getAdapter().setItems(sortItems);
    }

    /**
     * The fragment is passed explicitly rather than used as this. The only caller is the click
     * listener in onViewCreated.
     */
    public static final void onCloseClicked(SortDocumentBottomSheet _this, View it) {
        _this.dismiss();
    }

    // The adapter is created on first access, once a context is available.
    public final Lazy adapterLazy = ViewUtils.lazy(new Function0<SortDocumentAdapter>() {
        @Override
        public SortDocumentAdapter invoke() {
            Context context = SortDocumentBottomSheet.this.requireContext();
            SortDocumentAdapter result = new SortDocumentAdapter(context);
            // The selection callback is a SortSheetSelectLambda built around this fragment.
            result.onSortSelected = new SortSheetSelectLambda(SortDocumentBottomSheet.this);
            return result;
        }
    });

    public final SortDocumentAdapter getAdapter() {
        // adapterLazy is a raw Lazy, so its value must be cast. The factory always produces a
        // SortDocumentAdapter.
        return (SortDocumentAdapter) adapterLazy.getValue();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Context context = requireContext();
        bottomSheetDialog = new StyledBottomSheetDialog(context, true);
        // Opens the sheet in the fully expanded state instead of the behavior's default.
        bottomSheetDialog.getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
        return bottomSheetDialog;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The view hierarchy is gone after this point while the fragment may live on. Any code
        // that reads binding later sees null.
        binding = null;
    }
}
