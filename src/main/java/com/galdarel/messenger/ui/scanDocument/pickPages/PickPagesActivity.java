package com.galdarel.messenger.ui.scanDocument.pickPages;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;

import com.galdarel.messenger.R;
import com.galdarel.messenger.base.BaseActivity;
import com.galdarel.messenger.data.db.table.DocumentFile;

import app.scan.pick.CreatePdfJob;
import app.scan.pick.DeleteConfirmAction;
import app.scan.pick.LoadPagesCallback;
import app.scan.pick.PickPageData;
import app.scan.pick.PickPagesAdapter;
import app.scan.pick.PickPagesViewModel;
import app.scan.pick.SelectAllState;
import app.scan.pick.SelectionUpdateCallback;
import app.ui.binding.ListScreenBinding;
import app.util.Preconditions;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks pages of a stored document (numbered in tap order). The primary action makes a new
 * document of the picked pages in that order (returned under "data"/"documentFile"); the secondary
 * one deletes them from the document (or the whole document when all are picked).
 */
public final class PickPagesActivity extends BaseActivity {
    public static final String ARG_DOCUMENT_FILE = "documentFile";

    public ListScreenBinding binding;
    public SelectAllState selectAllState = SelectAllState.NOT_SELECT;
    private PickPagesViewModel viewModel;
    private PickPagesAdapter adapter;

    public static Intent createIntent(Context context, DocumentFile documentFile) {
        Intent intent = new Intent(context, PickPagesActivity.class);
        intent.putExtra(ARG_DOCUMENT_FILE, documentFile);
        return intent;
    }

    public static final PickPagesViewModel getViewModel(PickPagesActivity activity) {
        if (activity.viewModel == null) {
            activity.viewModel = new ViewModelProvider(activity).get(PickPagesViewModel.class);
        }
        return activity.viewModel;
    }

    public static final PickPagesAdapter getAdapter(PickPagesActivity activity) {
        return activity.getAdapter();
    }

    public final PickPagesAdapter getAdapter() {
        if (adapter == null) {
            adapter = new PickPagesAdapter(this);
        }
        return adapter;
    }

    @Override
    public int getFragmentContainerId() {
        return -1;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(this).inflate(R.layout.activity_pick_pages, null, false);
        binding = new ListScreenBinding((ConstraintLayout) view, view.findViewById(R.id.btn_to_bottom),
                view.findViewById(R.id.iv_create_pdf), view.findViewById(R.id.iv_back), view.findViewById(R.id.iv_delete),
                view.findViewById(R.id.ll_create_pdf), view.findViewById(R.id.ll_delete), view.findViewById(R.id.ll_toolbar),
                view.findViewById(R.id.rv_pages), view.findViewById(R.id.tv_count), view.findViewById(R.id.tv_create_pdf),
                view.findViewById(R.id.tv_delete), view.findViewById(R.id.tv_select_all),
                view.findViewById(R.id.v_bottom_shadow), view.findViewById(R.id.v_top_shadow));
        setContentView(binding.getRoot());

        PickPagesViewModel vm = getViewModel(this);
        Parcelable file = getIntent().getParcelableExtra(ARG_DOCUMENT_FILE);
        if (file instanceof DocumentFile) {
            vm.documentFile = (DocumentFile) file;
        }

        PickPagesAdapter pages = getAdapter();
        pages.selectionListener = (kotlin.jvm.functions.Function1) new SelectionUpdateCallback(this, pages);
        binding.rcvContent.setLayoutManager(new GridLayoutManager(this, 2));
        binding.rcvContent.setAdapter(pages);
        List<PickPageData> list = new ArrayList<>();
        for (Pair<String, String> page : Preconditions.listPages(vm.documentFile.path)) {
            list.add(new PickPageData(page.getSecond() != null ? page.getSecond() : page.getFirst(), false));
        }
        pages.submitList(list);
        new SelectionUpdateCallback(this, pages).invoke(pages.selectedPages);

        vm.deleteDone.observe(this, new LoadPagesCallback(this)::invoke);
        binding.ibBack.setOnClickListener(v -> finish());
        binding.tvTime.setOnClickListener(v -> toggleSelectAll());
        binding.llHeader.setOnClickListener(v -> createPdf());
        binding.llToBottom.setOnClickListener(v -> confirmDelete());
    }

    private void toggleSelectAll() {
        PickPagesAdapter pages = getAdapter();
        pages.selectedPages.clear();
        if (selectAllState != SelectAllState.SELECT_ALL && pages.items != null) {
            for (PickPageData page : pages.items) {
                pages.selectedPages.add(new PickPageData(page.path, true));
            }
        }
        pages.notifyDataSetChanged();
        pages.selectionListener.invoke(pages.selectedPages);
    }

    private void createPdf() {
        CreatePdfJob job = new CreatePdfJob(this);
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE,
                CoroutineStart.DEFAULT, (scope, continuation) -> job.createPdf(continuation));
    }

    private void confirmDelete() {
        PickPagesAdapter pages = getAdapter();
        boolean all = pages.items != null && pages.selectedPages.size() == pages.items.size();
        DeleteConfirmAction dialog = new DeleteConfirmAction(all, this, this);
        dialog.titleView.setText(getString(R.string.delete_page_title));
        dialog.setMessage(getString(R.string.delete_page_desc));
        dialog.setButtonTexts(getString(R.string.btn_destroy), getString(R.string.delete));
        dialog.setWarningStyle();
        dialog.showDialog();
    }

    /** Greys out the primary action while nothing is picked. */
    public final void disablePrimaryAction() {
        binding.llHeader.setClickable(false);
        binding.llHeader.setEnabled(false);
        binding.ibAvatar.setAlpha(0.5f);
        binding.tvName.setAlpha(0.5f);
    }

    public final void disableSecondaryAction() {
        binding.llToBottom.setClickable(false);
        binding.llToBottom.setEnabled(false);
        binding.ibMore.setAlpha(0.5f);
        binding.tvSub.setAlpha(0.5f);
    }
}
