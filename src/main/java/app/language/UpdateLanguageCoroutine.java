/*
 * Runs the language change started by LanguageViewModel.changeApiLanguage. invokeSuspend never
 * suspends: it starts an RxJava chain that runs requestLanguageUpdate on an IO thread, delivers
 * the result on the main thread and returns at once. The subscription goes into the view model's
 * disposables, so clearing the view model disposes a pending request. requestLanguageUpdate sends
 * the setting, blocks for the reply and, on success, saves the language locally and renames the
 * saved-messages conversation.
 */
package app.language;

import androidx.lifecycle.MutableLiveData;

import com.galdarel.messenger.R;
import com.galdarel.messenger.data.db.table.Conversation;
import com.galdarel.messenger.network.restful.model.request.BaseRequest;
import com.galdarel.messenger.network.restful.model.response.account.UpdateProfileResponse;

import app.database.AppHelper;
import app.database.MessageDao;
import app.network.api.NoConnectivityException;
import app.util.Preconditions;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.CoroutineScope;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import java.net.SocketTimeoutException;
import java.util.HashMap;

@DebugMetadata(c = "com.galdarel.messenger.ui.bottemsheetdialog.language.LanguageViewModel$updateLanguage$1", f = "LanguageViewModel.kt", l = {}, m = "invokeSuspend")
public final class UpdateLanguageCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final LanguageViewModel viewModel;
    public final String languageCode;
    public final int index;

    public UpdateLanguageCoroutine(LanguageViewModel viewModel, String languageCode, int index, Continuation<? super UpdateLanguageCoroutine> completion) {
        super(2, (Continuation) completion);
        this.viewModel = viewModel;
        this.languageCode = languageCode;
        this.index = index;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        // Builds a fresh instance carrying the same view model, language code and row index each
        // time the coroutine is started.
        return (Continuation<Unit>) (Continuation) new UpdateLanguageCoroutine(viewModel, languageCode, index, (Continuation) completion);
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        return ((UpdateLanguageCoroutine) (Object) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the coroutine was resumed with a failure result instead of starting
        // normally.
        Preconditions.throwOnFailure(obj);
        LanguageViewModel viewModel = this.viewModel;
        // The blocking network and database work runs on Schedulers.io(). observeOn switches back
        // to the main thread because LiveData.setValue must be called there.
        viewModel.disposables.add(Observable.fromCallable(() -> requestLanguageUpdate(languageCode, viewModel)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(b -> {
            MutableLiveData languageResult = viewModel.languageResult;
            Boolean success = b;
            Integer integer = index;
            languageResult.setValue(new Pair<>(success, integer));
        }, th -> {
            // No connection or a timeout ends up here as NoConnectivityException, which shows the
            // check-connection message instead of posting a failed result for the row.
            if (th instanceof NoConnectivityException) {
                viewModel.errorMessage.setValue(R.string.check_internet_connection);
            } else {
                MutableLiveData languageResult = viewModel.languageResult;
                Boolean success = false;
                Integer integer = index;
                languageResult.setValue(new Pair<>(success, integer));
            }
        }));
        return Unit.INSTANCE;
    }

    public static final Boolean requestLanguageUpdate(String languageCode, LanguageViewModel viewModel) throws Exception {
        HashMap params = new HashMap<String, RequestBody>();
        // The server gets "1" for "vn" and "0" for every other code, including "en".
        String languageValue = Intrinsics.areEqual((Object) "vn", (Object) languageCode) ? "1" : "0";
        RequestBody.Companion companion = RequestBody.Companion;
        MediaType.Companion mediaTypeCompanion = MediaType.Companion;
        params.put("language", companion.create(languageValue, MediaType.Companion.parse("text/plain")));

        // blockingFirst waits for the first response. onErrorReturn turns errors into a response,
        // so the call does not throw here.
        int code = ((UpdateProfileResponse) viewModel.apiHelper.proApi.updateProfile(BaseRequest.getHeader(), params, null).onErrorReturn(error -> {
            UpdateProfileResponse errorResponse;
            // Both no-connection and timeout map to code -1. Any other error returns a new
            // response whose code is left unset.
            if ((error instanceof NoConnectivityException) || (error instanceof SocketTimeoutException)) {
                errorResponse = new UpdateProfileResponse();
                errorResponse.code = -1;
                return errorResponse;
            }
            errorResponse = new UpdateProfileResponse();
            return errorResponse;
        }).blockingFirst()).code;

        boolean isSuccessCode = false;
        // Only the last three digits are checked, so 202 and 1202 both count as success (1202 %
        // 1000 = 202).
        if (code % 1000 == 202) {
            AppHelper.getSettings().setLanguage(languageCode);
            // Type 9 is the conversation the adapter labels as saved messages. Its alias is
            // rewritten for the new language only when its id is not negative.
            Conversation conversation = ((MessageDao) AppHelper.getStore()).getConversationByType(9);
            if (conversation.id > -1L) {
                conversation.setAlias(Intrinsics.areEqual((Object) "vn", (Object) languageCode) ? "Tin nhắn đã lưu" : "Saved Messages");
                ((MessageDao) AppHelper.getStore()).updateConversation(conversation);
            }

            isSuccessCode = true;
        } else if (code == -1) {
            // Code -1 comes only from the onErrorReturn above. Throwing here lets the subscriber
            // show the connection message.
            throw new NoConnectivityException();
        }

        return isSuccessCode;
    }
}
