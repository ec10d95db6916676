/*
 * Coroutine body that removes a whole document. It deletes the view model's document record
 * through the message DAO. If that call did not return -1, it deletes every file named in the
 * comma-separated path string and posts true to deleteDone. Any exception is printed and
 * swallowed, so deleteDone is not posted when the work fails.
 */
package app.scan.pick;

import app.database.AppHelper;
import app.database.MessageDao;
import app.media.files.MediaFileUtils;
import app.util.Preconditions;

import kotlin.text.StringsKt;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import java.util.Iterator;

/**
 * 删除整个文档记录及其全部页面文件
 */
@DebugMetadata(
        c = "com.galdarel.messenger.ui.scanDocument.pickPages.PickPagesViewModel$deleteAllPages$1",
        f = "PickPagesViewModel.kt",
        l = {},
        m = "invokeSuspend"
)
public final class DeleteAllPagesTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final PickPagesViewModel viewModel;

    @Override
    public final Object invokeSuspend(Object result) {
        Object coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        Preconditions.throwOnFailure(result);

        try {
            // The single record is wrapped in a one-item list, and the page files are deleted only
            // when the result is not -1.
            if (((MessageDao) AppHelper.getStoreH()).deleteDocumentFiles(Preconditions.singletonList(this.viewModel.documentFile)) != -1) {
                String path = this.viewModel.documentFile.path;
                Intrinsics.checkNotNullExpressionValue(path, "documentFile.path");
                // The path field holds every page path joined by commas; for example "a.jpg,b.jpg"
                // splits into two paths, and each is deleted in turn.
                Iterator iterator = StringsKt.split(path, new String[]{","}, false, 0).iterator();

                while(iterator.hasNext()) {
                    MediaFileUtils.deletePath((String) iterator.next());
                }

                // A value of true is read by LoadPagesCallback as an instruction to go back to the
                // document list instead of reloading the pages.
                this.viewModel.deleteDone.postValue(true);
            }
        } catch (Exception e) {
            // The error is only logged; the sole outward sign is that deleteDone is not posted.
            e.printStackTrace();
        }

        return Unit.INSTANCE;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        return (Continuation<Unit>) (Continuation) new DeleteAllPagesTask(this.viewModel, (Continuation) completion);
    }

    @Override
    public Object invoke(Object scope, Object completion) {
        return ((DeleteAllPagesTask) (Object) this.create(scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    public DeleteAllPagesTask(PickPagesViewModel viewModel, Continuation<? super DeleteAllPagesTask> completion) {
        super(2, (Continuation) completion);
        this.viewModel = viewModel;
    }

}
