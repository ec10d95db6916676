/*
 * Drives the account screen: it shows the stored account, refreshes it from the contact-detail API
 * and writes the changes back to the local database, downloads a missing avatar through
 * WorkManager, and opens whichever password setup or verify screen fits the user's multi-password
 * setting. Results reach the view only through AccountView calls, mostly after an isViewAttached
 * check. Both Rx subscriptions are held in the composite disposable inherited from BasePresenter.
 * loadAccount also keeps the loaded account in the public account field.
 */
package app.profile.account;

import android.os.Handler;
import android.os.RemoteException;

import androidx.lifecycle.LifecycleOwner;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.WorkRequest;

import com.galdarel.messenger.MainApplication;
import com.galdarel.messenger.R;
import com.galdarel.messenger.data.db.table.Account;
import com.galdarel.messenger.data.db.table.Contacts;
import com.galdarel.messenger.network.restful.model.request.contacts.DetailContactRequest;
import com.galdarel.messenger.network.restful.model.response.contacts.GetDetailContactResponse;
import com.galdarel.messenger.network.restful.model.response.loginOrReg.UserNameResponse;

import app.api.error.ApiException;
import app.data.state.BasePresenter;
import app.database.AppHelper;
import app.database.LocalStore;
import app.database.MessageDao;
import app.network.api.MessengerApi;
import app.network.api.NoConnectivityException;
import app.scheduler.SchedulerProvider;
import app.service.log.WorkRequests;
import app.ui.util.DeviceUtils;
import app.util.AppState;

import javax.inject.Inject;

public class AccountPresenter<V extends AccountView> extends BasePresenter<V> implements AccountContract<V> {

    /**
     * The injected dependencies go straight to BasePresenter, and the methods below reach them
     * through the inherited interactor, settings and navigator fields.
     */
    @Inject
    public AccountPresenter(SchedulerProvider schedulerProvider, LocalStore store, MessengerApi navigator) {
        super(schedulerProvider, store, navigator);
    }

    /**
     * Set on the UI thread by loadAccount's first map. The refresh step then mutates that same
     * object because the map passes it through unchanged, so after a successful refresh this field
     * holds the merged values.
     */
    public Account account;

    @Override
    public void loadAvatar(Account account) {
        // An avatar that is already present means there is nothing to download; only an empty
        // avatar goes on.
        if (!DeviceUtils.isEmpty(account.avatar)) return;

        // Stops here while WorkRequests reports active work for this sipId string, so repeated
        // calls do not queue duplicate downloads.
        if (WorkRequests.hasActiveWork(String.valueOf(account.sipId))) return;

        // The value 1 passed here is the same value the observer below expects back in
        // TYPE_AVATAR.
        WorkRequest workRequest = WorkRequests.enqueueDownloadAvatar(MainApplication.appContext, account.sipId, 1);

        // The view's context is cast to LifecycleOwner, so the view must be hosted by a
        // lifecycle-aware component. LiveData stops delivering once that owner is destroyed.
        WorkManager.getInstance(MainApplication.appContext).getWorkInfoByIdLiveData(workRequest.getId()).observe((LifecycleOwner) view.getContext(), workInfo -> {

            if (workInfo.getState() == WorkInfo.State.SUCCEEDED) {
                // The work can finish after the screen has gone, so the view is checked again
                // before it is used.
                if (!isViewAttached()) return;

                String id = workInfo.getOutputData().getString("ID_AVATAR");
                // TYPE_AVATAR defaults to -1 when it is missing, and -1 never equals 1, so such
                // output is ignored.
                int typeAvatar = workInfo.getOutputData().getInt("TYPE_AVATAR", -1);
                if (id != null && typeAvatar == 1) {

                    try {
                        // The account is read again from the database instead of using the stale
                        // argument. It is shown only if its avatar is now non-empty.
                        Account currentAccount = ((MessageDao) AppHelper.getStoreA()).getAccount();
                        if (!DeviceUtils.isEmpty(currentAccount.avatar))
                            view.showAccount(currentAccount);
                    } catch (Exception e) {
                        // A failed database read is logged, and the view keeps whatever account it
                        // already shows.
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public void loadAccount() {

        String userId = settings.getCurrentUserId();

        // Two phases: the stored account is shown at once on the UI thread. Then the
        // contact-detail request and the database write run on io, and the merged account is shown
        // again on the UI thread.
        getCompositeDisposable().add(settings
                .getAccountBySipId(userId)
                .subscribeOn(interactor
                        .io())
                .observeOn(interactor
                        .ui())
                .map(oldAccount -> {
                    account = oldAccount;
                    // This map runs on the UI thread because of the observeOn before it, so it may
                    // call the view directly.
                    view.showAccount(oldAccount);
                    return oldAccount;
                })
                .observeOn(interactor.io())
                .map(account -> {
                    // A null checksum becomes an empty string so the equals call below cannot
                    // throw. An empty checksum also differs from any non-empty server checksum,
                    // which forces the avatar to be copied.
                    if (account.avatarChecksum == null) account.avatarChecksum = "";

                    DetailContactRequest contactRequest = new DetailContactRequest();
                    contactRequest.sipID = account.sipId;
                    GetDetailContactResponse response = new GetDetailContactResponse();
                    // blockingGet waits on the io thread. A failed request yields the freshly
                    // built response instead of an error, and the code check below decides what
                    // happens next.
                    response = navigator.getContactDetail(contactRequest).onErrorReturnItem(response).blockingGet();

                    // Only the last three digits are compared: 28200 % 1000 = 200 counts as
                    // success, and so does a plain 200.
                    if (response.code % 1000 == 200) {
                        Contacts contact = response.contact.parseContactForDb();
                        // account.alias must be non-null here, because equals is called on it.
                        if (!account.alias.equals(contact.getAlias()))
                            account.alias = contact.getAlias();

                        // The avatar is copied only when the checksums differ, so an unchanged
                        // server avatar leaves the stored one untouched.
                        if (!account.avatarChecksum.equals(contact.checksum)) {
                            account.avatar = contact.avatar;
                            account.avatarChecksum = contact.checksum;
                        }

                        if (account.gender != contact.gender) account.gender = contact.gender;
                        // The phone field is overwritten with the server's verification value on
                        // every successful response.
                        account.phone = contact.verification;
                        String birthday = "";

                        // cacheTime is formatted as the birthday, and account.birthday must not be
                        // null. If cacheTime is -1, the birthday is cleared only when
                        // contact.birthday is -1. Otherwise 0 clears it, and any other value
                        // becomes dd/MM/yyyy.
                        if (contact.cacheTime == -1) {
                            if (contact.birthday == -1) {
                                account.birthday = "";
                            }
                        } else {
                            if (contact.cacheTime == 0) {
                                account.birthday = "";
                            } else {
                                birthday = DeviceUtils.formatDate("dd/MM/yyyy", contact.cacheTime);
                                if (!account.birthday.equals(birthday)) account.birthday = birthday;
                            }
                        }

                        // The merged account is saved on io before the UI thread sees it.
                        account.isTrusted = contact.isTrusted;
                        ((MessageDao) AppHelper.getStoreA()).updateAccount(account);
                    } else if (response.code % 1000 == 460 || response.code % 1000 == 605) {
                        // Codes ending in 460 or 605 stop the chain with an ApiException that
                        // carries the full code. Any other non-200 code returns the account as it
                        // was loaded.
                        throw new ApiException(response.code);
                    }

                    return account;
                })
                .observeOn(interactor.ui())
                .subscribe(account -> {
                    // The network step can outlast the screen, so the view is checked before the
                    // second showAccount.
                    if (!isViewAttached()) return;
                    view.showAccount(account);
                }, throwable -> {
                    if (throwable instanceof ApiException) {
                        int code = ((ApiException) throwable).code;
                        // Logout runs only when the exception code is exactly 460 or 605; all
                        // other errors are dropped without output.
                        if (code == 460 || code == 605) {
                            if (!isViewAttached()) return;
                            // If the remote service is already available, logout is requested
                            // immediately.
                            if (view.getRemoteService() != null) {
                                try {
                                    view.getRemoteService().logout();
                                } catch (RemoteException exception) {
                                    exception.printStackTrace();
                                }
                            } else {
                                // Otherwise one retry runs 2000 ms later on a Handler for the
                                // subscribing thread's looper. If the service is still null then,
                                // nothing happens.
                                new Handler().postDelayed(
                                        () -> {
                                            try {
                                                if (view.getRemoteService() != null) {
                                                    view.getRemoteService().logout();
                                                }
                                            } catch (RemoteException exception) {
                                                exception.printStackTrace();
                                            }
                                        }, 2000);
                            }

                        }
                    }
                }));
    }

    @Override
    public void requestVerification(int type) {
        // Loading is shown before the request and hidden in both the success and error paths, but
        // only while the view is attached.
        view.showLoading();

        // UserNameResponseMapper turns any code other than 28200 into an ApiException, so the
        // success branch only sees accepted responses.
        getCompositeDisposable().add(navigator
                .getUserName(false)
                .map(UserNameResponseMapper.INSTANCE)
                .subscribeOn(interactor.io())
                .observeOn(interactor.ui())
                .subscribe(isUseMultiPassword -> {

                    if (!isViewAttached()) return;

                    view.hideLoading();

                    // The mapper is a raw Function, so the value arrives as Object and has to be
                    // cast back to UserNameResponse.
                    boolean isUseMultiPWD = ((UserNameResponse) isUseMultiPassword).use_mp;

                    // Type 0 opens a setup screen: with use_mp true that is multi-password setup,
                    // otherwise single-password setup. Any other type opens the matching verify
                    // screen.
                    if (type == 0) {
                        if (isUseMultiPWD)
                            view.openMultiPasswordSetup();
                        else view.openPasswordSetup();

                    } else if (isUseMultiPWD) {
                        view.openMultiPasswordVerify();

                    } else {
                        // Single-password verify needs the account name, converted by
                        // DeviceUtils.toDisplayName first.
                        String accountNameToggle = DeviceUtils.toDisplayName(AppState.getAccountName());
                        view.openPasswordVerify(accountNameToggle);
                    }

                }, throwable -> {
                    if (!isViewAttached()) return;

                    view.hideLoading();

                    if (throwable instanceof ApiException) {
                        ApiException exception = (ApiException) throwable;
                        String errMsg;

                        // Only these exact codes get specific messages; any other code, such as
                        // 28404, falls to the generic error text.
                        switch (exception.code) {
                            case 400:
                                errMsg = view.getContext().getString(R.string.invalid_request);
                                break;

                            case 404:
                                errMsg = view.getContext().getString(R.string.login_not_found);
                                break;

                            case 500:
                                errMsg = view.getContext().getString(R.string.server_issues);
                                break;

                            case 604:
                                errMsg = view.getContext().getString(R.string.user_doesnt_apply_new_rule);
                                break;

                            case 605:
                                errMsg = view.getContext().getString(R.string.this_username_does_not_exists);
                                break;

                            default:
                                errMsg = view.getContext().getString(R.string.error_occurred);
                                break;
                        }

                        view.showToast(errMsg);

                    } else if (throwable instanceof NoConnectivityException) {

                        view.showNoConnection();
                    } else {

                        // Errors that are neither API nor connectivity failures show a generic
                        // failure message through showMessage.
                        view.showMessage(R.string.manipulation_failed);
                    }
                }));
    }

    /**
     * Accepts only code 28200 and returns the same response. Every other code, for example 200,
     * throws an ApiException with that code, which reaches requestVerification's error branch.
     */
    public static UserNameResponse validateUserName(UserNameResponse response) throws Exception {
        int tempVar = response.code;
        if (tempVar == 28200) {
            return response;
        }
        throw new ApiException(response.code);
    }
}
