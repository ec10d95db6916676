/*
 * Drives the account screen. loadAccount reads the signed-in account from the local store into the
 * account field and signals the view. syncContactDetails shows that account, merges the server's
 * contact details into it and saves it. loadAvatar downloads a missing avatar through WorkManager
 * and redisplays the account, and loadConversation publishes the conversation of type 9.
 * syncContactDetails starts from the account field, so loadAccount must have finished first;
 * before that, Single.just gets null and throws. Theme mode is read and written through the app
 * settings.
 */
package app.home;

import android.os.Handler;
import android.os.RemoteException;

import androidx.lifecycle.LifecycleOwner;
import androidx.work.Data;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.WorkRequest;

import com.galdarel.messenger.MainApplication;
import com.galdarel.messenger.data.db.table.Account;
import com.galdarel.messenger.data.db.table.Contacts;
import com.galdarel.messenger.network.restful.model.request.contacts.DetailContactRequest;
import com.galdarel.messenger.network.restful.model.response.contacts.GetDetailContactResponse;

import app.data.state.BasePresenter;
import app.util.AppState;
import app.database.AppHelper;
import app.database.MessageDao;
import app.database.LocalStore;
import app.api.error.ApiException;
import app.network.api.MessengerApi;
import app.service.log.WorkRequests;
import app.ui.util.DeviceUtils;
import app.scheduler.SchedulerProvider;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import javax.inject.Inject;

public class AccountPresenter<V extends AccountView>
        extends BasePresenter<V> implements AccountPresenterView<V> {
    /**
     * Written by loadAccount on the computation scheduler, then read and modified in place by
     * syncContactDetails.
     */
    public Account account;

    @Override
    public void loadAvatar(Account account) {
        // Acts only when the account has no avatar and WorkRequests.hasActiveWork reports nothing
        // for its sip id.
        if (DeviceUtils.isEmpty(account.avatar)) {
            if (!WorkRequests.hasActiveWork(String.valueOf(account.sipId))) {
                WorkRequest download = WorkRequests.enqueueDownloadAvatar(MainApplication.instance, account.sipId, 1);
                WorkManager.getInstance(MainApplication.instance)
                        .getWorkInfoByIdLiveData(download.getId())
                        .observe((LifecycleOwner) ((AccountView) view).getContext(), workInfo -> {
                            // Only a successful run is handled; failed or cancelled downloads
                            // leave the view unchanged.
                            if (workInfo.getState() == WorkInfo.State.SUCCEEDED) {
                                if (!isViewAttached()) {
                                    return;
                                }
                                Data data = workInfo.getOutputData();
                                String avatarPath = data.getString("ID_AVATAR");
                                // TYPE_AVATAR defaults to -1 when absent; only type 1, the value
                                // passed when enqueuing, leads to a refresh.
                                int typeAvatar = data.getInt("TYPE_AVATAR", -1);
                                if (avatarPath != null) {
                                    if (typeAvatar == 1) {
                                        try {
                                            // The account is re-read from the DAO and shown only
                                            // if its avatar is now filled in; DAO failures are
                                            // only logged.
                                            Account acc = ((MessageDao) AppHelper.getAccountDao()).getAccount();
                                            if (DeviceUtils.isEmpty(acc.avatar)) return;
                                            ((AccountView) view).showAccount(acc);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }
                        });
            }
        }
    }

    @Override
    public void syncContactDetails() {
        // The view gets the local copy first, before the network call below.
        getDisposables().add(Single.just(account)
                .subscribeOn(interactor.io())
                .observeOn(interactor.computation())
                .map(account1 -> {
                    if (isViewAttached()) {
                        ((AccountView) view).showAccount(account1);
                    }
                    return account1;
                })
                .observeOn(interactor.io())
                .map(account -> {
                    String accountChecksum = account.avatarChecksum;
                    String birthday = "";
                    // A null checksum becomes "" so the equals comparison below cannot fail on
                    // null; birthday stays "" for the clearing branches.
                    if (accountChecksum == null) {
                        account.avatarChecksum = "";
                    }
                    DetailContactRequest request = new DetailContactRequest();
                    request.sipID = account.sipId;
                    // Any request error is replaced by a freshly built response, so failures reach
                    // the code checks instead of the error handler.
                    GetDetailContactResponse responseData = navigator.getContactDetail(request)
                            .onErrorReturnItem(new GetDetailContactResponse())
                            .blockingGet();
                    int code = responseData.code;
                    // Codes are compared modulo 1000, so 200 and 1200 both count as success; codes
                    // other than 460 and 605 return the account unchanged and unsaved.
                    if(code % 1000 == 200) {
                        // apply the server's contact details to the local account
                        Contacts contactServer = responseData.contact.parseContactForDb();
                        if(!account.alias.equals(contactServer.getAlias())) {
                            account.alias = contactServer.getAlias();
                        }
                        // Avatar and checksum are replaced together when the checksums differ;
                        // phone is always overwritten from the server's verification field.
                        if(!account.avatarChecksum.equals(contactServer.checksum)) {
                            account.avatar = contactServer.avatar;
                            account.avatarChecksum = contactServer.checksum;
                        }
                        if(account.gender != contactServer.gender) {
                            account.gender = contactServer.gender;
                        }
                        account.phone = contactServer.verification;
                        // cacheTime drives the birthday: 0 clears it, any other value is formatted
                        // as dd/MM/yyyy and stored if different, and -1 defers to the server
                        // birthday, whose -1 also clears it.
                        if(contactServer.cacheTime != -1L) {
                            long cacheTime = contactServer.cacheTime;
                            if(cacheTime != 0L) {
                                birthday = DeviceUtils.formatDate(
                                        "dd/MM/yyyy",
                                        cacheTime
                                );
                                if(!account.birthday.equals(birthday)){
                                    account.birthday = birthday;
                                }
                            } else {
                                account.birthday = birthday;
                            }
                        } else if(contactServer.birthday == -1) {
                            account.birthday = birthday;
                        }
                        account.isTrusted = contactServer.isTrusted;
                        ((MessageDao) AppHelper.getAccountDao()).updateAccount(account);
                    } else if (code % 1000 == 460 || code % 1000 == 605) {
                        // The exception carries the full response code, not the reduced one.
                        throw new ApiException(responseData.code);
                    }
                    return account;
                })
                .observeOn(interactor.computation())
                .subscribe(account -> {
                    if (!isViewAttached()) {
                        return;
                    }
                    ((AccountView) view).showAccount(account);
                }, throwable -> {
                    if (throwable instanceof ApiException) {
                        // codes 460 and 605 are handed to the remote service
                        switch (((ApiException) throwable).code) {
                            // The switch matches the full code, so a 1460 response throws at the
                            // modulo check but matches no case and is dropped.
                            case 460:
                            case 605:
                                if (!isViewAttached()) {
                                    return;
                                }
                                // If the remote service is not yet available, one retry runs 2000
                                // ms later and is skipped silently if it is still missing.
                                if (((AccountView)view).getRemoteService() == null) {
                                    new Handler().postDelayed(() -> {
                                        try {
                                            if(((AccountView)view).getRemoteService() != null) {
                                                ((AccountView)view).getRemoteService().handleAccountError();
                                            }
                                        } catch (RemoteException e) {
                                            e.printStackTrace();
                                        }
                                    }, 2000);
                                } else {
                                    try {
                                        ((AccountView)view).getRemoteService().handleAccountError();
                                    } catch (RemoteException e) {
                                        e.printStackTrace();
                                    }
                                }
                                break;
                        }
                    }
                }));
    }

    @Override
    public void loadAccount() {
        String currentId = settings.getCurrentUserId();
        // Errors are only logged; on success the account field is set before showAccountReady, so
        // the view can call syncContactDetails from that callback.
        getDisposables().add(settings.getAccountBySipId(currentId).subscribeOn(interactor.io())
                .observeOn(interactor.computation())
                .subscribe((Consumer<Account>) account -> {
                    this.account = account;
                    if (isViewAttached()) {
                        ((AccountView) view).showAccountReady();
                    }
                }, Throwable::printStackTrace));
    }

    @Override
    public void loadConversation() {
        // Single.just(true) only serves to run the DAO query for type 9 on Schedulers.io(); the
        // result goes into AppState.currentConversation before the view sees it, and a null result
        // ends in the logged error path.
        getDisposables().add(Single.just(true)
                .map(response -> ((MessageDao) AppHelper.getConversationDao()).getConversationByType(9))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(conversation -> {
                    AppState.currentConversation = conversation;
                    ((AccountView) view).showConversation(conversation);
                }, Throwable::printStackTrace));
    }

    @Inject
    public AccountPresenter(SchedulerProvider schedulerProvider, LocalStore localStore, MessengerApi apiHelper) {
        super(schedulerProvider, localStore, apiHelper);
    }

    @Override
    public void saveMode(int mode) {
        try {
            AppHelper.getSettings().setThemeMode(mode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Falls back to mode 1 when reading the setting throws; saveMode likewise only logs failures.
     */
    @Override
    public int getMode() {
        try {
            return AppHelper.getSettings().getThemeMode();
        } catch (Exception e) {
            e.printStackTrace();
            return 1;
        }
    }
}
