/*
 * Coroutine body that checks a file picked through an Intent and reports the outcome as an
 * ActionParseDataFileIntent event on checkFileEvent. It rejects sizes of zero or less, sizes above
 * 1000 MB, and, for TOP_FILE with no caption, sizes above 100 MB. With no caption it reports the
 * file path; with a caption it parses a .pdf file resolved under the app files directory. Any
 * thrown Exception ends in the same bare event as an empty result.
 */
package app.chat.item;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import app.util.AppState;
import app.util.Preconditions;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import java.io.File;

@DebugMetadata(c = "com.galdarel.messenger.ui.chat.item.MessageViewModel$parseDataFileIntent$1", f = "MessageViewModel.kt", l = {}, m = "invokeSuspend")
public final class ParseDataFileAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Intent $intent;
    public final Context $context;
    public final MessageViewModel $viewModel;
    public final AppState.AttachmentKind $chatType;
    public final String $caption;

    public ParseDataFileAction(Intent intent, Context context, MessageViewModel viewModel, AppState.AttachmentKind chatType, String caption, Continuation<? super ParseDataFileAction> completion) {
        super(2, (Continuation) completion);
        this.$intent = intent;
        this.$context = context;
        this.$viewModel = viewModel;
        this.$chatType = chatType;
        this.$caption = caption;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        return (Continuation<Unit>) (Continuation) new ParseDataFileAction($intent, $context, $viewModel, $chatType, $caption, (Continuation) completion);
    }

    @Override
    public Object invoke(Object value, Object completion) {
        return new ParseDataFileAction($intent, $context, $viewModel, $chatType, $caption, (Continuation) completion).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        Preconditions.throwOnFailure(result);

        try {
            Uri data = $intent.getData();
            long fileSize = Preconditions.getFileSize(this.$context, data);
            // A size of zero or less, for example 0 bytes, posts the event with no result and
            // stops.
            if (fileSize <= 0L) {
                $viewModel.checkFileEvent.postValue(new ChatActionEvent(ActionType.ActionParseDataFileIntent, null, null, null, 14));
                return Unit.INSTANCE;
            }

            // size in megabytes
            float sizeMb = fileSize / 1E06F;
            // Decimal megabytes: 2,000,000,000 bytes gives 2000.0, which is above 1000, so 413 is
            // posted; 150,000,000 bytes gives 150.0 and passes this check.
            if (sizeMb > 1000.0F) {
                this.$viewModel.checkFileEvent.postValue(new ChatActionEvent(ActionType.ActionParseDataFileIntent, 413, null, null, 12));
                return Unit.INSTANCE;
            }

            // Only TOP_FILE with an empty caption has the tighter limit. A 150.0 MB file posts 400
            // here, while the same file with a caption or of another kind goes on.
            if (this.$chatType == AppState.AttachmentKind.TOP_FILE && this.$caption.length() == 0 && sizeMb > 100.0F) {
                this.$viewModel.checkFileEvent.postValue(new ChatActionEvent(ActionType.ActionParseDataFileIntent, 400, null, null, 12));
                return Unit.INSTANCE;
            }

            CharSequence content;
            // Without a caption, the result is the path from getFilePath, and no parsing takes
            // place.
            if (this.$caption.length() == 0) {
                content = Preconditions.getFilePath(this.$context, data);
            } else {
                String fileName = Preconditions.getFileName(this.$context, data);
                String extension;
                if (fileName == null) {
                    extension = null;
                } else {
                    // The extension keeps its dot and case: report.pdf gives .pdf, report.PDF
                    // gives .PDF, and a name without a dot gives an empty string.
                    int lastDot = fileName.lastIndexOf(".");
                    extension = lastDot >= 0 ? fileName.substring(lastDot) : "";
                }
                // only PDF files are parsed when a caption is given
                if (!extension.equals(".pdf") || Preconditions.getFileSize(this.$context, data) <= 0L) {
                    // Any extension other than exactly .pdf, or a size that now reads zero or
                    // less, leaves no content.
                    content = null;
                } else {
                    // resolveFile places the file under AppState.getFilesDirPath(). A null result
                    // gives an empty string, which is later handled like no content.
                    File file = Preconditions.resolveFile(fileName, new File(AppState.getFilesDirPath()));
                    content = file != null ? Preconditions.parseCatalogFile(this.$context, data, file.getAbsolutePath(), this.$caption) : "";
                }
            }

            if (content != null && content.length() != 0) {
                // These two exact parser messages are reported as 401 together with the original
                // intent. Any other non-empty text is reported as the result together with the
                // attachment kind.
                if (!Intrinsics.areEqual(content, "Error: Header doesn't contain versioninfo") && !Intrinsics.areEqual(content, "Error: End-of-File, expected line")) {
                    this.$viewModel.checkFileEvent.postValue(new ChatActionEvent(ActionType.ActionParseDataFileIntent, content, this.$chatType, null, 8));
                } else {
                    this.$viewModel.checkFileEvent.postValue(new ChatActionEvent(ActionType.ActionParseDataFileIntent, 401, this.$intent, null, 8));
                }
            } else {
                // Null or empty content posts the same bare event as a zero size.
                this.$viewModel.checkFileEvent.postValue(new ChatActionEvent(ActionType.ActionParseDataFileIntent, null, null, null, 14));
            }
        } catch (Exception e) {
            this.$viewModel.checkFileEvent.postValue(new ChatActionEvent(ActionType.ActionParseDataFileIntent, null, null, null, 14));
        }
        return Unit.INSTANCE;
    }
}
