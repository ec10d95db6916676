/*
 * Coroutine body that removes chosen pages from a document. It deletes each selected page file,
 * then removes those paths from the document's comma-joined path string. It rewrites the record's
 * path, update time, labels and page count, and saves the record through the message DAO. When the
 * update returns a value above -1, it posts false to deleteDone. Exceptions are printed and
 * swallowed.
 */
package app.scan.pick;

import com.galdarel.messenger.data.db.table.DocumentFile;

import app.database.AppHelper;
import app.database.MessageDao;
import app.media.files.MediaFileUtils;
import app.util.AppState;
import app.util.Preconditions;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * 删除已选页面文件，并用剩余页面更新文档记录
 */
@DebugMetadata(
        c = "com.galdarel.messenger.ui.scanDocument.pickPages.PickPagesViewModel$deleteSelectedPages$1",
        f = "PickPagesViewModel.kt",
        l = {},
        m = "invokeSuspend"
)

public final class DeleteSelectedPagesTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final List<PickPageData> pages;
    public final PickPagesViewModel viewModel;


    @Override
    public Object invoke(Object scope, Object completion) {
        return ((DeleteSelectedPagesTask) (Object) this.create(scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Object coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        Preconditions.throwOnFailure(result);
        try {
            Iterator<PickPageData> iterator = this.pages.iterator();

            while(iterator.hasNext()) {
                // Files are deleted before the record is rewritten, so an exception after this
                // loop leaves the record as it was.
                MediaFileUtils.deletePath(iterator.next().path);
            }

            String path = this.viewModel.documentFile.path;
            Intrinsics.checkNotNullExpressionValue(path, "documentFile.path");
            // The path is split into a mutable list so removeAll can drop entries; for example,
            // "a,b,c" with b selected leaves [a, c].
            List remainingPaths = CollectionsKt.toMutableList((Collection) StringsKt.split(path, new String[]{","}, false, 0));
            Iterable selectedPages = this.pages;
            ArrayList removedPaths = new ArrayList<>(Preconditions.collectionSizeOrDefault(selectedPages, 10));

            for (PickPageData page : (Iterable<PickPageData>) selectedPages) {
                // This collects the selected paths so they can be removed from the document's list
                // in one call.
                removedPaths.add(page.path);
            }

            ArrayList remainingList = (ArrayList) remainingPaths;
            // removeAll drops every occurrence of each selected path, so repeated entries of the
            // same path are all removed.
            remainingList.removeAll(removedPaths);
            // The remaining paths are rejoined with commas, with no prefix, suffix or limit; an
            // empty remainder gives an empty string.
            String joinedPaths = CollectionsKt.joinToString(remainingPaths, ",", "", "", -1, "...", null);
            DocumentFile documentFile = this.viewModel.documentFile;
            documentFile.path = joinedPaths;
            documentFile.updatedAt = AppState.getNetworkTime();
            // labels gets the same list object as the remaining paths, and pageNumber gets its
            // size, so the count and the path list agree.
            documentFile.labels = remainingPaths;
            documentFile.pageNumber = remainingList.size();
            // Any result above -1 counts as success; false then tells LoadPagesCallback to reload
            // the remaining pages.
            if (((MessageDao) AppHelper.getStoreH()).updateDocumentFile2(this.viewModel.documentFile) > -1) {
                this.viewModel.deleteDone.postValue(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return Unit.INSTANCE;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        return (Continuation<Unit>) (Continuation) new DeleteSelectedPagesTask(this.pages, this.viewModel, (Continuation) completion);
    }

    public DeleteSelectedPagesTask(List<PickPageData> pages, PickPagesViewModel viewModel, Continuation<? super DeleteSelectedPagesTask> completion) {
        super(2, (Continuation) completion);
        this.pages = pages;
        this.viewModel = viewModel;
    }

}
