/*
 * Presenter that, on an IO thread, reads the stored settings row, parses its value as JSON and
 * writes two static AppState flags from it. It then switches to the main thread. The subscription
 * is added to the base presenter's composite disposable.
 */
package ui.chat.presenter;

import com.galdarel.messenger.data.db.table.SettingTable;

import app.data.state.BasePresenter;
import app.database.AppHelper;
import app.database.LocalStore;
import app.database.MessageDao;
import app.scheduler.SchedulerProvider;
import app.network.api.MessengerApi;
import app.util.AppState;
import app.ui.util.AppUtils;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import javax.inject.Inject;

import org.json.JSONObject;

public class SettingPresenter<V extends SettingMvpView> extends BasePresenter<V> implements SettingContract<V> {

    @java.lang.Override
    public void loadSettings() {
        // Single.just(true) only starts the chain; the map body runs on the IO scheduler set by
        // subscribeOn.
        getCompositeDisposable().add(Single.just(true)
                .map(val -> {
                    // A null row or malformed JSON raises an error inside map, and that error goes
                    // to the error callback.
                    SettingTable data = ((MessageDao) AppHelper.settingStore()).getSettings();
                    JSONObject configs = new JSONObject(data.value);
                    AppState.isFirstRun = AppUtils.parseFirstRun(configs);
                    AppState.isOnline = AppUtils.parseOnline(configs);
                    return true;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(BooleanIgnoreConsumer.INSTANCE, Throwable::getMessage));
    }

    @Inject
    public SettingPresenter(SchedulerProvider schedulerProvider, LocalStore localStore, MessengerApi messengerApi) {
        super(schedulerProvider, localStore, messengerApi);
    }
}
