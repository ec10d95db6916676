/*
 * Coroutine body that turns the reviewed document's images into a PDF and publishes it for
 * sharing. It posts loading true, clears earlier scanned PDFs, and builds a new PDF under
 * filesDir/scanned_documents/pdf from the first path of each entry in documentFile.path. When the
 * document has a password, it encrypts a copy into a temp file. The file to share is described by
 * a RecentFile posted to the view model's recentFile LiveData, and loading is posted false at the
 * end.
 */
package app.scanDocument.review.listeners;

import android.content.Context;
import android.net.Uri;

import com.galdarel.messenger.data.db.table.RecentFile;

import app.common.helpers.CommonHelpers;
import app.media.files.MediaFileUtils;
import app.ui.util.DeviceUtils;
import app.util.AppState;
import app.util.Preconditions;

import kotlin.Unit;
import kotlin.text.StringsKt;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.CoroutineScope;

import java.io.File;
import java.util.ArrayList;

@DebugMetadata(c = "com.galdarel.messenger.ui.scanDocument.review.DocumentReviewViewModel$doShare$1", f = "DocumentReviewViewModel.kt", l = {}, m = "invokeSuspend")
public final class ShareDocumentCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    // Used for the files directory, the temp file and PDF encryption; ReviewActionDispatcher
    // passes the activity here.
    public final Context context;
    public final DocumentReviewViewModel viewModel;

    public ShareDocumentCoroutine(DocumentReviewViewModel documentReviewViewModel, Context context2, Continuation<? super ShareDocumentCoroutine> continuation) {
        super(2, (Continuation) continuation);
        this.viewModel = documentReviewViewModel;
        this.context = context2;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new ShareDocumentCoroutine(this.viewModel, this.context, (Continuation) continuation);
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        Continuation continuation = (Continuation) obj2;
        return new ShareDocumentCoroutine(this.viewModel, this.context, continuation).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        Preconditions.throwOnFailure(obj);
        this.viewModel.loading.postValue(true);
        MediaFileUtils.clearScannedPdfs(this.context);
        // The output folder is filesDir/scanned_documents/pdf, and it is created just below if it
        // does not exist yet.
        String path = this.context.getFilesDir().toString() + "/scanned_documents/pdf";
        File file = new File(path);
        if (!file.exists()) {
            file.mkdir();
        }
        String str = this.viewModel.documentFile.path;
        Intrinsics.checkNotNullExpressionValue(str, "documentFile.path");
        // Only the first ':'-separated path of each entry goes into the PDF
        Iterable iterable = StringsKt.split(str, new String[]{","}, false, 0);
        // For example "a.jpg:a_edit.jpg,b.jpg" gives the list [a.jpg, b.jpg], one image per entry
        // and in entry order.
        ArrayList imageFiles = new ArrayList<>(Preconditions.collectionSizeOrDefault(iterable, 10));
        for (String part : (Iterable<String>) iterable) {
            imageFiles.add(CollectionsKt.first(StringsKt.split(part, new String[]{":"}, false, 0)));
        }
        // The file name is the network time followed by five random characters and ".pdf"; if
        // createPdf returns null, no RecentFile is posted and only loading is reset.
        File createPdf = Preconditions.createPdf(imageFiles, file, AppState.getNetworkTime() + DeviceUtils.randomString(5) + ".pdf");
        if (createPdf != null) {
            CharSequence charSequence = this.viewModel.documentFile.filePassword;
            Intrinsics.checkNotNullExpressionValue(charSequence, "documentFile.password");
            // An empty password means the unencrypted PDF is shared directly.
            if (charSequence.length() > 0) {
                // A password-protected document is shared as an encrypted copy
                File createTempFile = Preconditions.createTempFile(this.context, this.viewModel.documentFile.name + "_locked.pdf");
                Context context = this.context;
                Uri uri = Uri.fromFile(createPdf);
                Intrinsics.checkNotNullExpressionValue(uri, "fromFile(this)");
                // The encrypted copy is written to the temp file's path, and that temp file, not
                // the plain PDF, becomes the shared file.
                Preconditions.encryptPdf(context, uri, createTempFile.getAbsolutePath(), this.viewModel.documentFile.filePassword);
                // Both branches fill RecentFile the same way: the display name is the document
                // name plus ".pdf", while localPath, size and dates come from the file actually
                // being shared.
                RecentFile recentFile2 = new RecentFile();
                recentFile2.fileName = CommonHelpers.concat(this.viewModel.documentFile.name, ".pdf");
                recentFile2.localPath = createTempFile.getPath();
                recentFile2.fileSize = createTempFile.length();
                recentFile2.fileStatus = 1;
                recentFile2.updateFileType(createTempFile);
                recentFile2.fileDateModify = createTempFile.lastModified();
                recentFile2.time = AppState.getNetworkTime();
                recentFile2.fileExtension = 2;
                // postValue hands the value to observers on the main thread, so it can be called
                // from this background coroutine.
                this.viewModel.recentFile.postValue(recentFile2);
            } else {
                RecentFile recentFile3 = new RecentFile();
                recentFile3.fileName = CommonHelpers.concat(this.viewModel.documentFile.name, ".pdf");
                recentFile3.localPath = createPdf.getPath();
                recentFile3.fileSize = createPdf.length();
                recentFile3.fileStatus = 1;
                recentFile3.updateFileType(createPdf);
                recentFile3.fileDateModify = createPdf.lastModified();
                recentFile3.time = AppState.getNetworkTime();
                recentFile3.fileExtension = 2;
                this.viewModel.recentFile.postValue(recentFile3);
            }
        }
        // This runs after either branch and also when no PDF was created, so the loading state
        // posted at the start is reset unless an exception escapes earlier.
        this.viewModel.loading.postValue(false);
        return Unit.INSTANCE;
    }
}
