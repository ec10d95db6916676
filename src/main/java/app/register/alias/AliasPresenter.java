/*
 * Sends a candidate alias to the API and turns the numeric response code into view calls. The
 * request is added to the presenter's disposable set, so clearing that set drops pending
 * callbacks. On one code the alias is first written to the local database and the view is told it
 * was saved. Two other codes show errors with finish set to true, and transport failures become a
 * toast or a dialog.
 */
package app.register.alias;

import com.galdarel.messenger.R;
import com.galdarel.messenger.network.restful.model.request.register.CheckAliasRequest;

import app.data.state.BasePresenter;
import app.database.LocalStore;
import app.network.api.MessengerApi;
import app.network.api.NoConnectivityException;
import app.scheduler.SchedulerProvider;

import javax.inject.Inject;

public class AliasPresenter<V extends AliasView> extends BasePresenter<V> implements AliasContract<V> {

    @Inject
    public AliasPresenter(SchedulerProvider schedulerProvider,
                   LocalStore localStore,
                   MessengerApi messengerApi) {
        super(schedulerProvider, localStore, messengerApi);
    }

    @Override
    public void checkAlias(String accessToken, final String alias) {
        ((AliasView)view).showLoading();
        CheckAliasRequest request = new CheckAliasRequest();
        request.alias = alias;
        getDisposables().add(messengerApi.checkAlias(accessToken, request)
                .observeOn(schedulerProvider.computation())
                .subscribeOn(schedulerProvider.io())
                .subscribe(response -> {
                    ((AliasView)view).hideLoading();
                    switch (response.code) {
                        case 147200: {
                            try {
                                // A failure to store the alias locally is only printed, and
                                // onAliasSaved still runs afterwards.
                                settings.getDatabase().setAliasName(alias);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            ((AliasView)view).onAliasSaved();
                            break;
                        }
                        case 147600: {
                            ((AliasView)view).showError(R.string.transaction_is_expired_error, true);
                            break;
                        }
                        case 147701: {
                            ((AliasView)view).showError(R.string.input_reach_limit_error, true);
                            break;
                        }
                    }
                }, throwable -> {
                    ((AliasView)view).hideLoading();
                    // A lack of connectivity gets a short toast. Any other throwable, including a
                    // server-side error, gets the generic error dialog.
                    if (throwable instanceof NoConnectivityException) {
                        ((AliasView)view).showToastId(R.string.please_check_connection);
                    } else {
                        ((AliasView)view).showErrorDialog(R.string.error_occurred);
                    }
                }));
    }
}
