/*
 * Holds the documents to search and publishes matches through resultsLive. Keyword edits go into
 * keywordFlow, which is debounced by 500 ms before each value reaches KeywordObserverJob.
 * startSearch keeps one search job per view model over documents.
 */
package e.i.a.o.t0.search;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelKt;

import com.galdarel.messenger.data.db.table.DocumentFile;

import e.i.a.o.t0.search.model.SearchItem;
import app.util.Preconditions;

import kotlinx.coroutines.Job;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import java.util.ArrayList;
import java.util.List;

public final class DocumentSearchViewModel extends ViewModel {
   public final MutableLiveData<List<SearchItem>> resultsLive = new MutableLiveData<>();
   public final MutableStateFlow<String> keywordFlow = StateFlowKt.MutableStateFlow("");
   /**
    * Latest search job; startSearch cancels it before launching the next.
    */
   public Job searchJob;
   /**
    * Read in place by SearchDocumentsCoroutine; starts empty.
    */
   public ArrayList<DocumentFile> documents;

   // Cancels the running search and starts a new one for the keyword
   public static final void startSearch(DocumentSearchViewModel viewModel, String keyword) {
      // The previous job is cancelled before the new one is stored, so searchJob refers to the
      // latest launch.
      Job runningJob = viewModel.searchJob;
      if (runningJob != null) {
         Preconditions.cancel(runningJob, null, 1, null);
      }

      viewModel.searchJob = Preconditions.launch(ViewModelKt.getViewModelScope(viewModel), null, null, new SearchDocumentsCoroutine(keyword, viewModel, null), 3, null);
   }

   public DocumentSearchViewModel() {
      this.documents = new ArrayList<>();
      // Collects keyword changes in the view model scope and hands each one to UpdateResultsCoroutine
      KeywordObserverJob updateResults = new KeywordObserverJob(this, null);
      // A value is emitted only after keywordFlow stays unchanged for 500 ms, so quick typing
      // yields one value.
      FlowKt.launchIn(FlowKt.onEach(FlowKt.debounce(this.keywordFlow, 500L), updateResults), ViewModelKt.getViewModelScope(this));
   }
}
