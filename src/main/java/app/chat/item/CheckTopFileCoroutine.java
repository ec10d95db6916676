/*
 * Coroutine body that checks a file picked through an Intent and posts the outcome as an
 * ActionCheckDataTopFile event on checkFileEvent. With no data Uri, or a size of zero or less, the
 * event carries no result. When the PDF check setting is off, or the file is not a PDF, the event
 * carries false with the Intent. A PDF of up to 100 MB is opened to see whether it needs a
 * password, and a larger one is reported with 400. Observers tell these apart by the payload:
 * null, a Boolean with the Intent, or an Integer.
 */
package app.chat.item;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.galdarel.messenger.MainApplication;
import com.tom_roush.pdfbox.io.MemoryUsageSetting;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.encryption.InvalidPasswordException;

import app.database.AppHelper;
import app.media.files.MediaFileUtils;
import app.util.Preconditions;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

@DebugMetadata(c = "com.galdarel.messenger.ui.chat.item.MessageViewModel$checkDataTopFile$1", f = "MessageViewModel.kt", l = {}, m = "invokeSuspend")
public final class CheckTopFileCoroutine extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public final Intent $intent;
    public final MessageViewModel this$0;
    public final Context $context;

    public CheckTopFileCoroutine(Intent intent, MessageViewModel messageViewModel, Context context, Continuation<? super CheckTopFileCoroutine> continuation) {
        super(2, (Continuation) continuation);
        this.$intent = intent;
        this.this$0 = messageViewModel;
        this.$context = context;
    }

    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new CheckTopFileCoroutine(this.$intent, this.this$0, this.$context, (Continuation) continuation);
    }

    public final Object invoke(CoroutineScope coroutineScope, Continuation<? super Unit> continuation) {
        return new CheckTopFileCoroutine(this.$intent, this.this$0, this.$context, (Continuation) continuation).invokeSuspend(Unit.INSTANCE);
    }

    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        Preconditions.throwOnFailure(obj);
        // No Uri in the Intent: an event with no payload is posted and nothing else is checked.
        if (this.$intent.getData() == null) {
            this.this$0.checkFileEvent.postValue(new ChatActionEvent(ActionType.ActionCheckDataTopFile, null, null, null, 14));
        } else {
            Uri data = this.$intent.getData();
            Intrinsics.checkNotNull(data);
            boolean checkEnabled = AppHelper.getSettings().isPdfCheckEnabled();
            boolean passwordProtected = false;
            // Only PDF files (type 13) are checked, and only when the setting is on
            if (!checkEnabled || MediaFileUtils.getFileTypeCode(Preconditions.getFilePath(MainApplication.instance, data)) != 13) {
                this.this$0.checkFileEvent.postValue(new ChatActionEvent(ActionType.ActionCheckDataTopFile, Boolean.valueOf(false), this.$intent, null, 8));
            } else {
                // The size is read through the Context passed in, while the type check and the PDF
                // read use MainApplication.instance.
                long size = Preconditions.getFileSize(this.$context, data);
                if (size <= 0L) {
                    this.this$0.checkFileEvent.postValue(new ChatActionEvent(ActionType.ActionCheckDataTopFile, null, null, null, 14));
                } else if (!(size / 1E06F > 100.0F)) {
                    NamedChatLiveData checkFileEvent = this.this$0.checkFileEvent;
                    ActionType actionType = ActionType.ActionCheckDataTopFile;
                    Intent intent = this.$intent;
                    InputStream stream = null;
                    // A password-protected PDF fails to load with InvalidPasswordException
                    try {
                        Uri fileUri = intent.getData();
                        ContentResolver contentResolver = MainApplication.instance.getContentResolver();
                        Intrinsics.checkNotNull(fileUri);
                        stream = contentResolver.openInputStream(fileUri);
                        BufferedInputStream bufferedStream = new BufferedInputStream(stream);
                        // Only whether loading succeeds matters, so the document is closed at
                        // once. setupTempFileOnly keeps the parsed data in temporary files instead
                        // of on the heap.
                        PDDocument.load(bufferedStream, MemoryUsageSetting.setupTempFileOnly()).close();
                        bufferedStream.close();
                    } catch (InvalidPasswordException e) {
                        e.printStackTrace();
                        passwordProtected = true;
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        // The raw stream is closed again in finally, so it is released even when
                        // loading throws.
                        if (stream != null) {
                            try {
                                stream.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // An unlocked PDF posts true, and a protected one posts false; both carry the
                    // Intent.
                    checkFileEvent.postValue(new ChatActionEvent(actionType, Boolean.valueOf(!passwordProtected), this.$intent, null, 8));
                } else {
                    // Files over 100 MB are reported with code 400
                    Integer boxInt = Integer.valueOf(400);
                    this.this$0.checkFileEvent.postValue(new ChatActionEvent(ActionType.ActionCheckDataTopFile, boxInt, null, null, 12));
                }
            }
        }
        return Unit.INSTANCE;
    }
}
