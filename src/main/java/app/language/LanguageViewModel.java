package app.language;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelKt;

import com.galdarel.messenger.MainApplication;

import app.network.api.ApiClient;
import app.util.Preconditions;

import io.reactivex.disposables.CompositeDisposable;

import kotlin.Pair;


/**
 * State for the language sheet. languageResult carries success and the row index, and errorMessage
 * carries a string resource id.
 */
public final class LanguageViewModel extends ViewModel {
    public final ApiClient apiHelper = new ApiClient(MainApplication.instance);
    public CompositeDisposable disposables = new CompositeDisposable();
    public final MutableLiveData<Pair<Boolean, Integer>> languageResult = new MutableLiveData<>();

    public final MutableLiveData<Integer> errorMessage = new MutableLiveData<>();

    /**
     * Sends the chosen language ("vn" or "en") to the server; the outcome for that row arrives in
     * languageResult, or errorMessage when there is no connection.
     */
    public final void changeApiLanguage(String languageCode, int index) {
        Preconditions.launch(ViewModelKt.getViewModelScope(this), null, null, new UpdateLanguageCoroutine(this, languageCode, index, null), 2, null);
    }

    @Override
    public void onCleared() {
        super.onCleared();

        // Disposing the composite stops pending language requests, so they cannot post results
        // after the view model is cleared.
        this.disposables.dispose();
    }
}
