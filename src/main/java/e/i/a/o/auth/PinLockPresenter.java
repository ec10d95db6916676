/*
 * Reads a status value from the biometrics-use setting and checks entered PINs against the stored
 * app-lock hash. loadPinStatus reads the setting on the io scheduler, passes it through
 * PinStatusMapper, and delivers it to the view on the main thread, with errors dropped by
 * IgnoreErrorConsumer.
 */
package e.i.a.o.auth;

import app.data.state.BasePresenter;
import app.ui.util.DeviceUtils;
import app.scheduler.SchedulerProvider;
import app.database.AppHelper;
import app.database.LocalStore;
import app.network.api.MessengerApi;
import app.util.AppState;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.security.NoSuchAlgorithmException;

import javax.inject.Inject;

public class PinLockPresenter<V extends PinLockView> extends BasePresenter<V> implements PinLockContract<V> {
    /**
     * Sets the flag to true only for 0 (0 gives true, 2 gives false) and returns the value
     * unchanged, so it can sit inside a map step.
     */
    public static Integer storeLockState(Integer it) throws Exception {
        AppState.isFirstLaunch = it.intValue() == 0;
        return it;
    }

    @Inject
    public PinLockPresenter(SchedulerProvider schedulerProvider, LocalStore localStore, MessengerApi navigator) {
        super(schedulerProvider, localStore, navigator);
    }

    @Override
    public void loadPinStatus() {
        getDisposables().add(Observable.fromCallable(() -> AppHelper.getSettings().getBiometricsUse()).map(PinStatusMapper.INSTANCE).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(status -> {
            // The view may have detached before the background read finished, so the result is
            // dropped in that case.
            if (!isViewAttached()) {
                return;
            }
            view.showPinStatus(status);
        }, IgnoreErrorConsumer.INSTANCE));
    }

    @Override
    public boolean checkPin(String pinCode) {
        try {
            String hashPin = DeviceUtils.hashPassCode(pinCode);
            // The comparison ignores letter case, so a stored hash that differs only in case still
            // matches.
            return AppHelper.getSettings().getPassCodeAppLock().equalsIgnoreCase(hashPin);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return false;
        }
    }
}
