package app.ui.document;

import androidx.lifecycle.ViewModel;

import com.galdarel.messenger.data.db.table.DocumentFile;

import kotlin.collections.CollectionsKt;

import java.util.List;

public final class DocumentViewModel extends ViewModel {
    /**
     * Starts as an empty list rather than null, so readers need no null check.
     */
    public List<? extends DocumentFile> documents = CollectionsKt.emptyList();
}
