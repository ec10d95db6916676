package e.i.a.o.t0.search;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelKt;

import com.galdarel.messenger.data.db.table.DocumentFile;

import e.i.a.o.t0.search.model.SearchItem;
import app.util.Preconditions;

import i.a.d2.x;
import i.a.f1;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the loaded documents, the current search rows and the keyword flow that drives searches.
 */
public final class DocumentSearchViewModel extends ViewModel {
   public final MutableLiveData<List<SearchItem>> resultsLive = new MutableLiveData<>();
   public final i.a.d2.r<String> keywordFlow = x.a("");
   public f1 searchJob;
   /**
    * Starts empty until assigned. A search before that always ends in the single keyword row.
    */
   public ArrayList<DocumentFile> documents;

   // Cancels the running search and starts a new one for the keyword
   public static final void search(DocumentSearchViewModel viewModel, String keyword) {
      // Only the latest job is kept in searchJob; the previous one is cancelled before a new one
      // is launched.
      f1 runningJob = viewModel.searchJob;
      if (runningJob != null) {
         Preconditions.cancel(runningJob, null, 1, null);
      }

      viewModel.searchJob = Preconditions.launch(ViewModelKt.getViewModelScope(viewModel), null, null, new SearchDocumentsCoroutine(keyword, viewModel, null), 3, null);
   }

   public DocumentSearchViewModel() {
      this.documents = new ArrayList<>();
      // Collects keyword changes in the view model scope and hands each one to UpdateResultsCoroutine
      i.a.d2.i_2 timeout = new i.a.d2.i_2(500L);
      i.a.d2.j_2 debounceBlock = new i.a.d2.j_2(timeout, this.keywordFlow, null);
      i.a.d2.b0.l_2 debouncedFlow = new i.a.d2.b0.l_2(debounceBlock);
      UpdateResultsCoroutine updateResults = new UpdateResultsCoroutine(this, null);
      i.a.d2.p eachKeyword = new i.a.d2.p(debouncedFlow, updateResults);
      Preconditions.launch(ViewModelKt.getViewModelScope(this), null, null, new i.a.d2.h_2(eachKeyword, null), 3, null);
   }
}
