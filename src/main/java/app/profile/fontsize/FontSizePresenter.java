/*
 * Reads and writes font size settings. loadFontSize looks up the stored font scale off the main
 * thread and passes it to the view. saveFontSize and getFontSize touch the font size index
 * directly on the caller's thread and absorb any exception.
 */
package app.profile.fontsize;

import com.galdarel.messenger.R;

import app.data.state.BasePresenter;
import app.database.AppHelper;
import app.database.LocalStore;
import app.network.api.MessengerApi;
import app.scheduler.SchedulerProvider;
import app.ui.util.AppUtils;
import app.util.AppState;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import javax.inject.Inject;

public class FontSizePresenter<V extends FontSizeView> extends BasePresenter<V> implements FontSizeContract<V> {

    @Inject
    public FontSizePresenter(SchedulerProvider scheduler, LocalStore store, MessengerApi navigator) {
        super(scheduler, store, navigator);
    }

    @Override
    public void loadFontSize() {

        // Single.just(true) only serves as a trigger, so the settings lookup runs inside map on
        // the io scheduler. subscribeOn affects the upstream wherever it is placed, even after
        // observeOn.
        getCompositeDisposable().add(Single.just(true)
                .map(d -> {
                    // The key is built by formatting the string resource with the account name, so
                    // each account has its own scale.
                    String name = AppUtils.formatString(R.string.key_app_font_size_app, AppState.getAccountName());
                    return AppHelper.getSettings().getFontScale(name);
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(f -> view.showFontSize(f), Throwable::printStackTrace));
    }

    @Override
    public void saveFontSize(int zoomIndex) {
        try {
            AppHelper.getSettings().setFontSizeIndex(zoomIndex);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getFontSize() {
        try {
            return AppHelper.getSettings().getFontSizeIndex();
        } catch (Exception e) {
            e.printStackTrace();
            // Index 1 is returned when the read fails, so callers still get a usable position.
            return 1;
        }
    }
}
