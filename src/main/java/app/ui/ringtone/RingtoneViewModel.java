/*
 * Holds ringtone picker state. This covers the type read from saved state, the list of names, the
 * chosen name and index, and two LiveData channels for the name list and the save result.
 * saveRingtone stores the chosen name under a key for the current account. For type 1 it first
 * updates the profile with a network call and waits for the response on the calling thread.
 * invokeOnSuccess and invokeOnError hand a value to a Function1.
 */
package app.ui.ringtone;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import com.galdarel.messenger.MainApplication;
import com.galdarel.messenger.R;
import com.galdarel.messenger.network.restful.model.request.BaseRequest;
import com.galdarel.messenger.network.restful.model.response.account.UpdateProfileResponse;

import app.database.AppHelper;
import app.network.api.ApiClient;
import app.ui.util.AppUtils;
import app.util.AppState;

import io.reactivex.disposables.CompositeDisposable;

import kotlin.Pair;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class RingtoneViewModel extends ViewModel {
    public final ApiClient apiHelper = new ApiClient(MainApplication.instance);
    public CompositeDisposable disposables = new CompositeDisposable();
    public int ringtoneType;
    public String selectedRingtoneName;
    public final ArrayList<String> ringtoneNames;
    public int selectedIndex;
    public final MutableLiveData<Pair<List<String>, String>> ringtoneListData;
    public final MutableLiveData<Boolean> saveResult;

    public RingtoneViewModel(SavedStateHandle savedStateHandle) {
        super();
        Intrinsics.checkNotNullParameter(savedStateHandle, "savedStateHandle");
        Integer type = (Integer) savedStateHandle.get("arg_ring_tone_type");
        // A missing argument gives -1, which saveRingtone treats as neither type, so it returns
        // false.
        this.ringtoneType = type != null ? type.intValue() : -1;
        this.selectedRingtoneName = "";
        this.ringtoneNames = new ArrayList<>();
        this.selectedIndex = -1;
        this.ringtoneListData = new MutableLiveData<>();
        this.saveResult = new MutableLiveData<>();
    }

    // Type 0 stores the call ringtone locally; type 1 updates the profile first and then stores the message ringtone
    public static final Boolean saveRingtone(RingtoneViewModel viewModel) {
        Intrinsics.checkNotNullParameter(viewModel, "this$0");
        String name = viewModel.selectedRingtoneName;
        // Choosing the localized default entry stores an empty string instead of that label.
        if (Intrinsics.areEqual((Object) name, (Object) MainApplication.instance.getString(R.string.str_default))) {
            name = "";
        }

        int type = viewModel.ringtoneType;
        if (type != 0) {
            if (type != 1) {
                // Any type other than 0 or 1 returns false without saving anything.
                return false;
            }

            HashMap<String, RequestBody> params = new HashMap<>();
            params.put("sound", RequestBody.Companion.create(name, MediaType.Companion.get("text/plain")));
            // blockingGet blocks the calling thread and rethrows a failed request as an exception,
            // so callers need an error path.
            Object response = viewModel.apiHelper.updateProfile(params, null).blockingGet();
            Intrinsics.checkNotNullExpressionValue(response, "apiHelper.updateProfile(\u2026           .blockingGet()");
            // Success requires the response code modulo 1000 to equal 202. For example, 202 and
            // 1202 pass, while 200 returns false, and then nothing is stored locally.
            if (((UpdateProfileResponse) response).code % 1000 != 202) {
                return false;
            }

            // The storage key is built from the account name, so the value is stored per account.
            String key = AppUtils.formatString(R.string.key_msg_ringtone, AppState.getAccountName());
            AppHelper.getInstance().setMessageRingtone(key, name);
        } else {
            String key = AppUtils.formatString(R.string.key_call_ringtone, AppState.getAccountName());
            AppHelper.getInstance().setCallRingtone(key, name);
        }

        return true;
    }

    /**
     * Static bridge that invokes a Function1 with one value. The function must be non-null.
     */
    public static final void invokeOnSuccess(Function1 function, Object value) {
        Intrinsics.checkNotNullParameter(function, "$tmp0");
        function.invoke(value);
    }

    /**
     * Same bridge as invokeOnSuccess, used for the error path.
     */
    public static final void invokeOnError(Function1 function, Object value) {
        Intrinsics.checkNotNullParameter(function, "$tmp0");
        function.invoke(value);
    }
}
