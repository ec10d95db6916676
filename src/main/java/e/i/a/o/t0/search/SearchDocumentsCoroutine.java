/*
 * Performs one document search for startSearch as a coroutine body: it filters viewModel.documents
 * by keyword and sets resultsLive to the outcome. An empty keyword publishes an empty list, and no
 * match publishes a single KeywordSearchItem. Otherwise each match becomes a DocumentSearchItem
 * over a copy that carries a thumbnail from its first page and its page count. create and invoke
 * let the coroutine runtime start a fresh instance for each launch.
 */
package e.i.a.o.t0.search;

import android.graphics.Bitmap;

import com.galdarel.messenger.data.db.table.DocumentFile;

import app.ui.util.StringUtils;
import e.i.a.o.t0.search.model.DocumentSearchItem;
import e.i.a.o.t0.search.model.KeywordSearchItem;
import e.i.a.o.t0.search.model.SearchItem;
import app.util.Preconditions;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.text.StringsKt;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

@DebugMetadata(c = "com.galdarel.messenger.ui.scanDocument.search.DocumentSearchViewModel$searchDocuments$1", f = "DocumentSearchViewModel.kt", l = {}, m = "invokeSuspend")
public final class SearchDocumentsCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    // Kept as typed; normalization happens on a local copy.
    public final String keyword;
    public final DocumentSearchViewModel viewModel;

    // Builds a fresh instance bound to the completion and runs its body at once; the body has no
    // suspension point.
    @Override
    public Object invoke(Object scope, Object completion) {
        return ((SearchDocumentsCoroutine) (Object) create(scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> completion) {
        return (Continuation<Unit>) (Continuation) new SearchDocumentsCoroutine(this.keyword, this.viewModel, (Continuation) completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;

        Preconditions.throwOnFailure(result);
        ArrayList<SearchItem> results = new ArrayList<>();
        if (this.keyword.length() == 0) {
            this.viewModel.resultsLive.setValue((List) CollectionsKt.emptyList());
        } else {
            String keyword = StringUtils.deAccent(this.keyword);
            // Locale.ROOT keeps lowercasing independent of the device language, so keyword and
            // names fold the same way.
            Locale locale = Locale.ROOT;
            keyword = keyword.toLowerCase(locale);

            Iterable<DocumentFile> items = this.viewModel.documents;

            ArrayList<DocumentFile> matches = new ArrayList<>();
            Iterator<DocumentFile> iterator = items.iterator();

            // Accent- and case-insensitive match on the document name
            while (iterator.hasNext()) {
                DocumentFile document = iterator.next();
                String name = StringUtils.deAccent(document.name);
                Locale nameLocale = Locale.ROOT;
                name = name.toLowerCase(nameLocale);
                // Both sides are already folded, so a case-sensitive contains is enough.
                if (StringsKt.contains((CharSequence) name, (CharSequence) keyword, false)) {
                    matches.add(document);
                }
            }

            if (matches.isEmpty()) {
                // The raw keyword, not the folded one, goes into the item.
                results.add(new KeywordSearchItem(this.keyword));
            } else {
                String searchKeyword = this.keyword;
                ArrayList<DocumentSearchItem> data = new ArrayList<>(Preconditions.collectionSizeOrDefault(matches, 10));

                for (DocumentFile document : matches) {
                    String path = document.path;

                    // The second value of each page pair is read as a file path. For example,
                    // three pages give pageNumber 3 and a thumbnail decoded from the first pair's
                    // path.
                    ArrayList<Pair<String, String>> pages = Preconditions.listPages(path);
                    Pair firstPage = CollectionsKt.firstOrNull(pages);
                    Bitmap thumbnail = null;
                    String imagePath;
                    if (firstPage != null) {
                        imagePath = (String) firstPage.getSecond();
                    } else {
                        imagePath = null;
                    }
                    // No pages or a null path leaves thumbnail null.
                    if (imagePath != null) {
                        thumbnail = app.media.files.MediaFileUtils.decodeBitmap(new File(imagePath));
                    }

                    // Copy of the match with the first page as thumbnail and the page count
                    DocumentFile copy = new DocumentFile();
                    // Only the copy gets thumbnail and page count; the entries in documents are
                    // left as they were.
                    copy.id = document.id;
                    copy.name = document.name;
                    copy.path = document.path;
                    copy.thumbnail = thumbnail;
                    copy.pageNumber = pages.size();
                    copy.createdAt = document.createdAt;
                    copy.updatedAt = document.updatedAt;
                    copy.filePassword = document.filePassword;
                    data.add(new DocumentSearchItem(copy, searchKeyword));
                }

                results.addAll(data);
            }
        }

        // LiveData.setValue must run on the main thread, which viewModelScope's default dispatcher
        // provides.
        this.viewModel.resultsLive.setValue(results);
        return Unit.INSTANCE;
    }

    // Arity 2 matches Function2; completion is null for the instance handed to launch.
    public SearchDocumentsCoroutine(String keyword, DocumentSearchViewModel viewModel, Continuation<? super SearchDocumentsCoroutine> completion) {
        super(2, (Continuation) completion);
        this.keyword = keyword;
        this.viewModel = viewModel;
    }

}
