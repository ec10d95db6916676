package ui.chat.presenter;

import com.galdarel.messenger.data.db.table.SettingTable;

import app.data.state.BasePresenter;
import app.database.AppHelper;
import app.database.LocalStore;
import app.database.MessageDao;
import app.scheduler.SchedulerProvider;
import app.network.api.MessengerApi;
import app.util.AppState;
import app.main.core.util.AppUtils;

import g.c.r.a.a;

import javax.inject.Inject;

import org.json.JSONObject;

public class SettingPresenter<V extends SettingMvpView> extends BasePresenter<V> implements SettingContract<V> {

    @java.lang.Override
    public void loadSettings() {
        // The read and parse sit inside the mapping step, so they run only after subscription. The
        // composite disposable holds the subscription.
        getCompositeDisposable().b(g.c.p.b(true)
                .b(val -> {
                    SettingTable data = ((MessageDao) AppHelper.settingStore()).getSettings();
                    // This throws if the stored value is not valid JSON. The error handler only
                    // reads the message, so the failure is dropped.
                    JSONObject configs = new JSONObject(data.value);
                    AppState.isFirstRun = AppUtils.parseFirstRun(configs);
                    // The flags are set one at a time, so if this parse fails, isFirstRun has
                    // already been updated.
                    AppState.isOnline = AppUtils.parseOnline(configs);
                    return true;
                })
                .b(g.c.x.a.c)
                .a(a.a())
                .a(BooleanIgnoreConsumer.INSTANCE, Throwable::getMessage));
    }

    @Inject
    public SettingPresenter(SchedulerProvider schedulerProvider, LocalStore localStore, MessengerApi messengerApi) {
        super(schedulerProvider, localStore, messengerApi);
    }
}
