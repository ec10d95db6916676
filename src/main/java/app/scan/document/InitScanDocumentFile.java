/*
 * Coroutine body that loads the stored document files and turns them into layout groups on the
 * view model. It then either posts those groups at once or hands off to the view model's sort.
 * invoke and create build fresh instances with the same view model and flag, and all the work
 * happens in invokeSuspend without suspending. Exceptions from opening the store, or from the
 * load-and-post block, are printed rather than rethrown.
 */
package app.scan.document;

import app.database.AppHelper;
import app.database.MessageDao;
import app.data.db.contract.Resolver;
import app.util.Preconditions;

import com.galdarel.messenger.data.db.table.DocumentFile;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import java.util.List;

@DebugMetadata(c = "com.galdarel.messenger.ui.scanDocument.DocumentFileViewModel$initScanDocumentFile$1", f = "DocumentFileViewModel.kt", l = {}, m = "invokeSuspend")
public final class InitScanDocumentFile extends SuspendLambda implements Function2<Object, Object, Object> {
    public final DocumentFileViewModel viewModel;
    // Passed unchanged to buildItems along with the loaded rows.
    public final boolean keepSelection;

    @Override
    public Object invoke(Object scope, Object continuation) {
        return new InitScanDocumentFile(viewModel, keepSelection, (Continuation) continuation).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Preconditions.throwOnFailure(result);

        Resolver store;
        // If getStore throws, the run ends early and returns Unit, leaving groups untouched.
        try {
            store = AppHelper.getStore();
        } catch (Exception exception) {
            exception.printStackTrace();
            return Unit.INSTANCE;
        }
        MessageDao dao = (MessageDao) store;
        try {
            List<DocumentFile> scannedDocumentData = dao.getDocumentFiles();

            // buildItems receives the loaded rows, keepSelection and the current viewType, and its
            // result replaces groups before anything is posted.
            viewModel.setGroups(DocumentFileViewModel.buildItems(viewModel, scannedDocumentData, keepSelection, viewModel.viewType));
            // With exactly one group entry the list is posted unsorted. Otherwise nothing is
            // posted here, and sortDocuments is called with the stored sortType and showHeader.
            if (viewModel.groups.size() == 1) {
                this.viewModel.groupedFiles.postValue(new Pair(new Integer(viewModel.viewType), viewModel.groups));
            } else {
                viewModel.sortDocuments(viewModel.sortType, viewModel.showHeader);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        return Unit.INSTANCE;
    }

    public InitScanDocumentFile(DocumentFileViewModel documentFileViewModel, boolean z, Continuation<? super InitScanDocumentFile> continuation) {
        super(2, (Continuation) continuation);
        this.viewModel = documentFileViewModel;
        this.keepSelection = z;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new InitScanDocumentFile(this.viewModel, this.keepSelection, (Continuation) continuation);
    }
}
