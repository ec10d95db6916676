package com.galdarel.messenger.ui.scanDocument.search;

import android.os.Bundle;

import androidx.lifecycle.ViewModelKt;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galdarel.messenger.R;
import com.galdarel.messenger.base.BaseActivity;
import com.galdarel.messenger.ui.customview.SearchView;

import app.util.Preconditions;

import e.i.a.o.t0.search.DocumentOpenAction;
import e.i.a.o.t0.search.DocumentSearchAdapter;
import e.i.a.o.t0.search.DocumentSearchViewModel;
import e.i.a.o.t0.search.EmptyDocumentClickAction;
import e.i.a.o.t0.search.LoadAllDocumentsJob;
import e.i.a.o.t0.search.SearchCloseAction;
import e.i.a.o.t0.search.SearchResultsObserver;
import e.i.a.o.t0.search.SearchTextListener;

import kotlin.Lazy;
import kotlinx.coroutines.Dispatchers;

/**
 * Search of the stored documents by name (accents and case ignored); a tapped result opens in
 * review, or in the unlock screen when it has a password.
 */
public final class DocumentSearchActivity extends BaseActivity {
    public final Lazy<DocumentSearchAdapter> adapter$delegate = Preconditions.lazy(() -> {
        DocumentSearchAdapter adapter = new DocumentSearchAdapter(this);
        adapter.onItemClickListener = new DocumentOpenAction(this);
        adapter.onItemLongClickListener = EmptyDocumentClickAction.INSTANCE;
        return adapter;
    });
    /** The text in the search field. */
    public String query = "";
    private DocumentSearchViewModel viewModel;
    public SearchView searchView;

    public final DocumentSearchViewModel getViewModel() {
        if (viewModel == null) {
            viewModel = new ViewModelProvider(this).get(DocumentSearchViewModel.class);
        }
        return viewModel;
    }

    @Override
    public int getFragmentContainerId() {
        return -1;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_document_search);
        SearchCloseAction close = new SearchCloseAction(this);
        findViewById(R.id.iv_back).setOnClickListener(v -> close.invoke());
        searchView = findViewById(R.id.search_view);
        searchView.setSearchHint(getString(R.string.search_document_hint));
        searchView.setListener(new SearchTextListener(this));
        RecyclerView list = findViewById(R.id.rv_document);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter$delegate.getValue());
        getViewModel().resultsLive.observe(this, new SearchResultsObserver(this)::invoke);
    }

    @Override
    public void onResume() {
        super.onResume();
        // the documents may have changed (renamed, locked, deleted) while another screen was open
        DocumentSearchViewModel vm = getViewModel();
        Preconditions.launch(ViewModelKt.getViewModelScope(vm), Dispatchers.getIO(), null,
                new LoadAllDocumentsJob(vm, null), 2, null);
    }
}
