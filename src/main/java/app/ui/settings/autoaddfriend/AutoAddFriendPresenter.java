/*
 * Presenter that changes two account flags on the server and mirrors the accepted values into the
 * locally stored account for the current session. Search verification goes through a profile
 * update, and auto add friend goes through a settings update. In both, the code check and the
 * local write run inside map on the io scheduler, so a rejected code becomes a stream error.
 * Results arrive on the computation scheduler, and subscriptions are kept in the presenter's
 * disposables.
 */
package app.ui.settings.autoaddfriend;

import com.galdarel.messenger.R;
import com.galdarel.messenger.data.db.table.Account;
import com.galdarel.messenger.network.restful.model.response.settings.UpdateSettingsRequest;
import com.galdarel.messenger.network.restful.model.response.settings.UpdateSettingsResponse;

import app.api.error.ApiException;
import app.data.state.BasePresenter;
import app.database.AppHelper;
import app.database.LocalStore;
import app.database.MessageDao;
import app.network.api.MessengerApi;
import app.network.api.NoConnectivityException;
import app.scheduler.SchedulerProvider;
import app.util.AppState;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import java.util.HashMap;

import javax.inject.Inject;

public class AutoAddFriendPresenter<V extends AutoAddFriendView> extends BasePresenter<V>
        implements AutoAddFriendContract<V> {

    /**
     * Throws ApiException with the response code unless the code is exactly 158200. Otherwise it
     * looks up the account by the current session id, copies the server's autoAddFriend value onto
     * it and saves it. SettingsResponseMapper calls this inside the update stream.
     */
    public static UpdateSettingsResponse saveAutoAddFriend(UpdateSettingsResponse response) throws Exception {

        if (response.code != 158200) {

            throw new ApiException(response.code);
        }

        String session_id = AppState.getSessionId();

        Account account = ((MessageDao) AppHelper.getAccountStore()).getAccountBySipId(session_id);

        account.enableAutoAddFriends = response.data.autoAddFriend;

        ((MessageDao) AppHelper.getAccountStore()).updateAccount(account);

        return response;
    }

    @Override
    public void setSearchVerify(boolean enabled) {

        HashMap<String, RequestBody> map = new HashMap<>();

        // The field value is "1" to enable and "0" to disable, sent as text/plain.
        map.put("enable_search_verify", RequestBody.create((enabled ? "1" : "0"), MediaType.parse("text/plain")));

        getDisposables().add(navigator.updateProfile(map, null).map(result -> {

            // The full code must equal 13202; unlike the notification settings presenter, no
            // modulo is applied.
            if (result.code != 13202) {

                throw new ApiException(result.code);
            }

            String session_id = AppState.getSessionId();

            Account account = ((MessageDao) AppHelper.getAccountStore()).getAccountBySipId(session_id);

            // The flag changes only if the server lists enable_search_verify among its successful
            // records. The account is still saved and shown either way, so the view sees the
            // unchanged value when the field was not accepted.
            for (String key : result.successRecord) {

                if (key.equals("enable_search_verify")) {

                    account.enableSearchVerify = enabled;
                }
            }

            ((MessageDao) AppHelper.getAccountStore()).updateAccount(account);

            return account;

        }).subscribeOn(interactor.io()).observeOn(interactor.computation()).subscribe(response -> {

            if (!isViewAttached()) {
                return;
            }

            view.showAccount(response);

        }, Throwable::printStackTrace));
    }

    @Override
    public void setAutoAddFriend(boolean autoAddFriend) {

        // Loading is shown before the request and hidden in both the success and the error branch.
        view.showLoading();

        UpdateSettingsRequest params = new UpdateSettingsRequest();

        params.autoAddFriend = autoAddFriend;

        getDisposables().add(navigator.updateSettings(params).map(SettingsResponseMapper.INSTANCE).subscribeOn(interactor.io()).observeOn(interactor.computation()).subscribe(response -> {

            view.hideLoading();

            // The switch is set from the value the server returned, not from the requested one.
            view.setAutoAddFriend(response.data.autoAddFriend);

        }, error -> {

            view.hideLoading();

            String text = "updateModeAutoAddFriend: " + error;

            // A connectivity error also shows a message; every error reverts the switch to the
            // opposite of the requested value.
            if (error instanceof NoConnectivityException) {

                view.showMessage(R.string.please_check_connection);
            }

            // revert the switch to its previous state
            view.setAutoAddFriend(!autoAddFriend);

        }));
    }

    @Override
    public void loadAccount() {

        // Errors while reading the account are discarded by ErrorIgnoringConsumer, so the view is
        // then not updated.
        getDisposables().add(settings.getAccount().subscribeOn(interactor.io()).observeOn(interactor.computation()).subscribe(response -> {

            if (!isViewAttached()) {
                return;
            }

            view.showAccount(response);

        }, ErrorIgnoringConsumer.INSTANCE));
    }

    @Inject
    public AutoAddFriendPresenter(SchedulerProvider schedulerProvider, LocalStore localStore, MessengerApi messengerApi) {
        super(schedulerProvider, localStore, messengerApi);
    }

}
