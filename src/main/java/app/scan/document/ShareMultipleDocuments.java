/*
 * Builds shareable PDFs for a list of document items and publishes them as RecentFile entries. For
 * each item it collects the image paths from data.path and writes them into a PDF under the app's
 * scanned_documents/pdf folder. When the item has a file password, it writes an encrypted copy and
 * records that instead. isLoading is raised for the whole run and the finished list goes to
 * recentFiles, while any exception stops the loop, is printed, and clears isLoading without
 * posting a list.
 */
package app.scan.document;

import android.content.Context;
import android.net.Uri;

import com.galdarel.messenger.R;
import com.galdarel.messenger.data.db.table.RecentFile;

import app.scan.layout.DocumentLayoutItem;
import app.util.AppState;
import app.util.Preconditions;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

@DebugMetadata(c = "com.galdarel.messenger.ui.scanDocument.DocumentFileViewModel$doShareMultiple$1", f = "DocumentFileViewModel.kt", l = {}, m = "invokeSuspend")
public final class ShareMultipleDocuments extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public final Context $context;
    public final List<DocumentLayoutItem> $documents;

    public final DocumentFileViewModel this$0;

    public ShareMultipleDocuments(DocumentFileViewModel documentFileViewModel, Context context, List<DocumentLayoutItem> list, Continuation<? super ShareMultipleDocuments> continuation) {
        super(2, (Continuation) continuation);
        this.this$0 = documentFileViewModel;
        this.$context = context;
        this.$documents = list;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        Preconditions.throwOnFailure(obj);
        try {
            this.this$0.isLoading.postValue(true);
            // Called once before the loop, ahead of any PDF this run writes.
            app.media.files.MediaFileUtils.clearScannedPdfs(this.$context);
            ArrayList<RecentFile> arrayList = new ArrayList<>();
            for (DocumentLayoutItem documentLayoutItem : this.$documents) {
                // mkdir creates only the final pdf directory, so it succeeds only when
                // scanned_documents already exists under filesDir.
                File file = new File(this.$context.getFilesDir() + "/scanned_documents/pdf");
                if (!file.exists()) {
                    file.mkdir();
                }
                String str = documentLayoutItem.data.path;
                Intrinsics.checkNotNullExpressionValue(str, "document.data.path");
                // data.path holds comma-separated entries, and the part before each entry's first
                // colon is kept: a.jpg:1,b.jpg:2 becomes [a.jpg, b.jpg], and an entry without a
                // colon is kept whole.
                Iterable<String> split$default = StringsKt.split(str, new String[]{","}, false, 0);
                ArrayList arrayList2 = new ArrayList(Preconditions.collectionSizeOrDefault(split$default, 10));
                for (String str2 : split$default) {
                    arrayList2.add(CollectionsKt.first(StringsKt.split(str2, new String[]{":"}, false, 0)));
                }
                // The name mixes network time with a random UUID, so documents handled in the same
                // run get distinct files even when the time value repeats.
                String str3 = this.$context.getString(R.string.pdf_file_name, "" + AppState.getNetworkTime() + UUID.randomUUID());
                Intrinsics.checkNotNullExpressionValue(str3, "context.getString(R.stri\u2026()}${UUID.randomUUID()}\")");
                File createPdf = Preconditions.createPdf(arrayList2, file, str3);
                // When createPdf returns null the item is skipped without an entry, so the result
                // list can be shorter than the input.
                if (createPdf != null) {
                    // Password-protected documents are shared as an encrypted copy of the generated PDF
                    if (documentLayoutItem.data.filePassword.length() > 0) {
                        String str4 = this.$context.getString(R.string.locked_pdf_file_name, "" + AppState.getNetworkTime() + UUID.randomUUID());
                        Intrinsics.checkNotNullExpressionValue(str4, "context.getString(R.stri\u2026()}${UUID.randomUUID()}\")");
                        File createFile = Preconditions.createFile(this.$context, str4);
                        Uri uri = Uri.fromFile(createPdf);
                        Intrinsics.checkNotNullExpressionValue(uri, "fromFile(this)");
                        // The encrypted copy is written to a separate locked file name; the plain
                        // PDF is not removed here, and only the encrypted file is recorded.
                        Preconditions.encryptPdf(this.$context, uri, createFile.getAbsolutePath(), documentLayoutItem.data.filePassword);
                        RecentFile recentFile = new RecentFile();
                        // The entry is named after the document's name, not the generated file
                        // name, while localPath, size and dates come from the encrypted file.
                        recentFile.fileName = this.$context.getString(R.string.pdf_file_name, documentLayoutItem.data.name);
                        recentFile.localPath = createFile.getPath();
                        recentFile.fileSize = createFile.length();
                        recentFile.fileStatus = 1;
                        recentFile.updateFileType(createFile);
                        recentFile.fileDateModify = createFile.lastModified();
                        recentFile.time = AppState.getNetworkTime();
                        recentFile.fileExtension = 2;
                        arrayList.add(recentFile);
                    } else {
                        // Same fields as the encrypted branch, taken from the plain PDF instead.
                        RecentFile recentFile2 = new RecentFile();
                        recentFile2.fileName = this.$context.getString(R.string.pdf_file_name, documentLayoutItem.data.name);
                        recentFile2.localPath = createPdf.getPath();
                        recentFile2.fileSize = createPdf.length();
                        recentFile2.fileStatus = 1;
                        recentFile2.updateFileType(createPdf);
                        recentFile2.fileDateModify = createPdf.lastModified();
                        recentFile2.time = AppState.getNetworkTime();
                        recentFile2.fileExtension = 2;
                        arrayList.add(recentFile2);
                    }
                }
            }
            // isLoading is cleared first, then the collected entries are posted, including an
            // empty list when no PDF was made.
            this.this$0.isLoading.postValue(false);
            this.this$0.recentFiles.postValue(arrayList);
        } catch (Exception e) {
            e.printStackTrace();
            this.this$0.isLoading.postValue(false);
        }
        return Unit.INSTANCE;
    }

    @Override
    public Object invoke(CoroutineScope coroutineScope, Continuation<? super Unit> continuation) {
        // Each invocation copies the view model, context and document list into a fresh instance
        // before running it.
        return new ShareMultipleDocuments(this.this$0, this.$context, this.$documents, (Continuation) continuation).invokeSuspend(Unit.INSTANCE);
    }

    @Override
// kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new ShareMultipleDocuments(this.this$0, this.$context, this.$documents, (Continuation) continuation);
    }
}
