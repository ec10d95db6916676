package e.i.a.o.t0.search;

import com.galdarel.messenger.ui.customview.SearchView;
import com.galdarel.messenger.ui.scanDocument.search.DocumentSearchActivity;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

/**
 * Turns search box edits into keywords for the view model and ignores focus changes and
 * edit-completion events. Each text change stores the raw text in the activity's query, with null
 * stored as empty. It then pushes the trimmed text into keywordFlow; for example, "  invoice " is
 * kept whole in query but sent as "invoice".
 */
public final class SearchTextListener implements SearchView.SearchListener {
    public final DocumentSearchActivity activity;

    public SearchTextListener(DocumentSearchActivity documentSearchActivity) {
        this.activity = documentSearchActivity;
    }

    @Override
    public void onFocusChanged(boolean z) {
    }

    @Override
    public void onTextChanged(String str) {
        DocumentSearchActivity documentSearchActivity = this.activity;
        String keyword = "";
        // The untrimmed text is kept so the activity still has exactly what the user typed.
        documentSearchActivity.query = str == null ? "" : str;
        DocumentSearchViewModel viewModel = this.activity.getViewModel();
        if (str != null) {
            String trimmed = StringsKt.trim((CharSequence) str).toString();
            if (trimmed != null) {
                keyword = trimmed;
            }
        }
        Intrinsics.checkNotNullParameter(keyword, "keyword");
        viewModel.keywordFlow.setValue(keyword);
    }

    @Override
    public void onTextEdited(String str) {
    }
}
