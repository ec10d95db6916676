/*
 * Presenter behind the profile settings screen, combining a local store, a REST client and
 * schedulers. loadAccount fills the shared account field from local storage, and syncSettings and
 * syncContactDetail read and change that same object, so loadAccount must have delivered first. A
 * server response counts as successful when its code modulo 1000 is 200. Changed values are
 * written back to the local database or to the app settings, and then the view is refreshed. Every
 * subscription is added to the base disposables, and the result and error callbacks of logout and
 * syncSettings return early when the view is detached.
 */
package app.ui.profile.settings;

import android.os.Handler;
import android.os.RemoteException;

import com.galdarel.messenger.R;
import com.galdarel.messenger.data.db.table.Account;
import com.galdarel.messenger.data.db.table.Contacts;
import com.galdarel.messenger.network.restful.model.request.contacts.DetailContactRequest;
import com.galdarel.messenger.network.restful.model.request.logout.LogoutRequest;
import com.galdarel.messenger.network.restful.model.response.BaseResponse;
import com.galdarel.messenger.network.restful.model.response.contacts.GetDetailContactResponse;

import app.api.error.ApiException;
import app.data.state.BasePresenter;
import app.database.MessageDao;
import app.database.AppHelper;
import app.database.LocalStore;
import app.network.api.MessengerApi;
import app.network.api.NoConnectivityException;
import app.scheduler.SchedulerProvider;
import app.ui.util.AppUtils;
import app.ui.util.DeviceUtils;
import app.util.AppState;

import java.net.SocketTimeoutException;

import javax.inject.Inject;

import io.reactivex.Observable;
import io.reactivex.Single;

import retrofit2.Response;

public class ProfilePresenter<V extends ProfileView> extends BasePresenter<V> implements ProfilePresenterContract<V> {

    /**
     * Set by loadAccount and null until then; syncSettings and syncContactDetail read it directly,
     * so they need it set beforehand.
     */
    public Account account;

    @Inject
    public ProfilePresenter(SchedulerProvider interactor, LocalStore settings, MessengerApi navigator) {
        super(interactor, settings, navigator);
    }

    @Override
    public void logout() {
        // Loading stays visible on success and only the error path below dismisses it; what
        // follows a successful logout is left to onLogoutSuccess.
        view.showLoading2();

        LogoutRequest body = new LogoutRequest();
        body.platform = DeviceUtils.getPlatform();
        // fromCallable only builds the Retrofit call; the map below executes it synchronously, so
        // the network request runs on the io scheduler chosen by subscribeOn.
        getDisposables().add(Observable.fromCallable(() -> navigator.logout(body))
            .map(call -> {
                Response<BaseResponse> response = call.execute();
                // Only HTTP status 200 is accepted; any other status, such as 401 or 500, becomes
                // a plain Exception and ends in the generic error toast.
                if (response.raw().code() == 200) {
                    return response.body();
                }
                throw new Exception();
            })
            .subscribeOn(interactor.io())
            .observeOn(interactor.computation())
            .subscribe(result -> {
                if (!isViewAttached()) return;
                view.onLogoutSuccess();
            }, throwable -> {
                if (!isViewAttached()) return;
                view.dismissLoading();
                // Lost connectivity and timeouts get the "check connection" message; every other
                // failure, including a non-200 status thrown above, shows the default logout
                // error.
                if (throwable instanceof NoConnectivityException || throwable instanceof SocketTimeoutException) {
                    view.showToastId(R.string.please_check_connection);
                } else {
                    view.showToastId(R.string.logout_err_default);
                }
            }));
    }

    @Override
    public void showProfile() {
        // Shows the current user's stored account without keeping it in the account field; errors
        // are swallowed, so the view keeps whatever it showed before.
        String sipId = settings.getCurrentUserId();
        getDisposables()
            .add(settings
                .getAccountBySipId(sipId)
                .subscribeOn(interactor.io())
                .observeOn(interactor.computation())
                .subscribe(account -> view.showAccount(account), throwable -> {
                }));
    }

    @Override
    public void syncSettings() {
        getDisposables()
            .add(navigator
                .getSettingProfile()
                .map(response -> {
                    // The modulo test accepts any code ending in 200, so both 200 and 1200 pass
                    // (1200 % 1000 = 200). Other codes skip every update but still return true, so
                    // applySettings runs either way.
                    if (response.code % 1000 == 200) {// Sync notification value for device
                        int datetime_convert = response.data.appLanguage;
                        // The server sends a disable flag, so it is inverted to match the local
                        // "notification enabled" setting.
                        boolean notification = !response.data.disableNotify;
                        boolean notify_sound = response.data.useNotifySound;
                        boolean enable_search_verify = response.data.enableSearchVerify;
                        boolean enable_auto_verify = response.data.autoAddFriend;

                        // Each value is written only when it differs from local state, so an
                        // unchanged server setting causes no write; the account is saved
                        // separately for each flag that changed.
                        if (account.enableSearchVerify != enable_search_verify) {

                            account.enableSearchVerify = enable_search_verify;
                            ((MessageDao) AppHelper.getDataStore()).updateAccount(account);
                        }

                        if (AppHelper.getSettings().isNotificationEnabled() != notification) {
                            AppHelper.getSettings().putBoolean("app_setting_notification", notification);
                        }

                        if (AppHelper.getSettings().isSoundEnabled() != notify_sound) {
                            AppHelper.getSettings().putBoolean("app_setting_sound", notify_sound);
                        }

                        if(account.enableAutoAddFriends != enable_auto_verify) {
                            account.enableAutoAddFriends = enable_auto_verify;
                            ((MessageDao) AppHelper.getDataStore()).updateAccount(account);
                        }
                    }
                    return true;
                })
                .subscribeOn(interactor.io())
                .observeOn(interactor.computation())
                .subscribe(result -> {
                    if (!isViewAttached()) return;
                    applySettings();
                }, throwable -> {
                    if (!isViewAttached()) return;
                    // On a timeout or missing connectivity the locally stored settings are still
                    // applied, so the screen is filled offline; other errors leave the screen as
                    // it is and are only printed.
                    if (throwable instanceof SocketTimeoutException ||
                        throwable instanceof NoConnectivityException) {
                        applySettings();
                    }

                    throwable.printStackTrace();
                }));
    }

    @Override
    public void syncContactDetail() {
        // Single.just captures the account reference at call time; the first map shows the cached
        // values before the request, and the later steps change that same object.
        getDisposables().add(Single.just(account)
            .subscribeOn(interactor.io())
            .observeOn(interactor.computation())
            .map(item -> {
                view.showAccount(item);
                return item;
            })
            .observeOn(interactor.io())
            .map(contact -> {
                // A missing checksum is stored as empty so it can be compared with the server's checksum
                if (contact.avatarChecksum == null) contact.avatarChecksum = "";
                DetailContactRequest request = new DetailContactRequest();
                request.sipID = contact.sipId;
                // onErrorReturnItem turns any request failure into an empty response, and
                // blockingGet waits on the io thread this map runs on; the account then passes
                // through unchanged unless that response's code matches a branch below.
                GetDetailContactResponse response = navigator.getContactDetail(request).onErrorReturnItem(new GetDetailContactResponse()).blockingGet();
                int code = response.code;
                // Same modulo-1000 success test as syncSettings.
                if (code % 1000 == 200) {
                    Contacts modify = response.contact.parseContactForDb();
                    if (!contact.alias.equals(modify.getAlias()))
                        contact.alias = modify.getAlias();

                    // The avatar is replaced only together with a changed checksum, so an equal
                    // checksum keeps the stored avatar.
                    if (!contact.avatarChecksum.equals(modify.checksum)) {
                        contact.avatar = modify.avatar;
                        contact.avatarChecksum = modify.checksum;
                    }

                    if (contact.gender != modify.gender)
                        contact.gender = modify.gender;

                    // Phone and trust flag are always overwritten from the server, while alias,
                    // avatar and gender are compared first.
                    contact.phone = modify.verification;
                    // If cacheTime is 0, a non-empty birthday is cleared. Otherwise, when
                    // cacheTime is -1, a server birthday of -1 clears it, and any other case keeps
                    // the stored value. The stored birthday must be non-null for equals and
                    // isEmpty.
                    String bday = "";
                    // When cacheTime is neither -1 nor 0, it is formatted as dd/MM/yyyy.
                    if ((modify.cacheTime != -1 && modify.cacheTime != 0)) {
                        bday = DeviceUtils.formatDate("dd/MM/yyyy", modify.cacheTime);
                        if (!contact.birthday.equals(bday)) {
                            contact.birthday = bday;
                        }
                    } else if ((modify.cacheTime == 0) && (!contact.birthday.isEmpty())) {
                        contact.birthday = bday;
                    } else if (modify.birthday == -1) {
                        contact.birthday = bday;
                    }

                    contact.isTrusted = modify.isTrusted;
                    ((MessageDao) AppHelper.getDataStore()).updateAccount(contact);
                } else if (code % 1000 == 460 || code % 1000 == 605) {
                    throw new ApiException(response.code);
                }
                return contact;
            })
            .observeOn(interactor.computation())
            .subscribe(account -> {
                if (!isViewAttached()) return;
                view.showAccount(account);
            }, throwable -> {
                // A forced logout runs only for an ApiException whose code is exactly 460 or 605;
                // other errors are ignored.
                if (throwable instanceof ApiException) {
                    int code = ((ApiException) throwable).code;
                    if (code == 460 || code == 605) {
                        if (!isViewAttached()) return;
                        // If the remote service is bound, logout is forced at once; otherwise one
                        // retry is scheduled after 2000 ms, and it does nothing if the service is
                        // still unavailable then.
                        if (view.getRemoteService() != null) {
                            try {
                                view.getRemoteService().forceLogout();
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        } else {
                            new Handler().postDelayed(() -> {
                                try {
                                    if (view.getRemoteService() != null) {
                                        view.getRemoteService().forceLogout();
                                    }
                                } catch (RemoteException e) {
                                    e.printStackTrace();
                                }
                            }, 2000);
                        }
                    }
                }
            }));
    }

    @Override
    public void loadAccount() {
        // Stores the current user's account in the shared field that the sync methods rely on,
        // then asks the view to redraw the profile.
        String sipId = settings.getCurrentUserId();
        getDisposables()
            .add(settings
                .getAccountBySipId(sipId)
                .subscribeOn(interactor.io())
                .observeOn(interactor.computation())
                .subscribe(a -> {
                    account = a;
                    view.refreshProfile();
                }));
    }

    @Override
    public int getFontSizeIndex() {
        return AppHelper.getSettings().getFontSizeIndex();
    }

    @Override
    public int getThemeIndex() {
        return AppHelper.getSettings().getThemeIndex();
    }

    /**
     * Reads every display setting from the app settings and pushes it to the view; syncSettings
     * calls it after server values are written, so the screen shows the merged state.
     */
    public final void applySettings() {
        boolean vibrationEnabled = AppHelper.getSettings().isVibrationEnabled();
        boolean badgeEnabled = AppHelper.getSettings().isBadgeEnabled();
        boolean notificationEnabled = AppHelper.getSettings().isNotificationEnabled();
        int themeIndex = AppHelper.getSettings().getThemeIndex();
        int fontSize = AppHelper.getSettings().getFontSizeIndex();
        // Font size is stored per account, under a key formatted from a string resource with the
        // current account name.
        String KEY_APP_FONT_SIZE = AppUtils.formatString(R.string.key_app_font_size_app, AppState.getAccountName());
        float fontSizeApp = AppHelper.getSettings().getFloatValue(KEY_APP_FONT_SIZE);
        view.showFontSize(fontSizeApp);
        // Argument order matters for the varargs view methods: the toggles are vibration,
        // notification and badge, and the options are theme and then font size.
        view.showToggles(vibrationEnabled, notificationEnabled, badgeEnabled);
        view.showSelectedOptions(themeIndex, fontSize);
        int languageIndex = AppHelper.getSettings().getLanguageIndex();
        view.showLanguageIndex(languageIndex);
    }
}
