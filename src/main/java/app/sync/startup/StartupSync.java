/*
 * Runs the app's startup synchronisation against the messaging backend. runStartupSync first calls
 * syncServerTime, which measures the offset between the local and server clocks. Only after that
 * finishes, whether it succeeded or failed, does its callback start the other jobs: app version
 * check, profile settings, paged contact download, hash-based contact merge, phone-book friend
 * suggestions, call-state refresh and background scheduling. Each job is an RxJava chain that does
 * blocking API and database work on the io scheduler and delivers its result on the main thread.
 * Progress is shared through static fields on AppState and values stored through
 * AppHelper.getSettings().
 */
package app.sync.startup;

import android.content.Context;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;

import com.galdarel.messenger.MainApplication;
import com.galdarel.messenger.data.db.table.Account;
import com.galdarel.messenger.data.db.table.Contacts;
import com.galdarel.messenger.data.db.table.PhoneBookFriends;
import com.galdarel.messenger.data.db.table.UserContacts;
import com.galdarel.messenger.network.restful.ApiService;
import com.galdarel.messenger.network.restful.model.request.BaseRequest;
import com.galdarel.messenger.network.restful.model.request.appConfig.AppConfigRequest;
import com.galdarel.messenger.network.restful.model.request.contacts.GetContactsRequest;
import com.galdarel.messenger.network.restful.model.request.contacts.SynchronizedContactRequest;
import com.galdarel.messenger.network.restful.model.request.loginOrReg.SuggestFriendsRequest;
import com.galdarel.messenger.network.restful.model.request.time.TimeServerRequest;
import com.galdarel.messenger.network.restful.model.request.token.UpdateTokenRequest;
import com.galdarel.messenger.network.restful.model.response.account.GetSettingProfileResponse;
import com.galdarel.messenger.network.restful.model.response.contacts.GetContactsResponse;
import com.galdarel.messenger.network.restful.model.response.contacts.GetSuggestFriendResponseV2;
import com.galdarel.messenger.network.restful.model.response.contacts.SuggestHashResponse;
import com.galdarel.messenger.network.restful.model.response.contacts.SynchronizedContactsResponse;
import com.galdarel.messenger.network.restful.model.response.onlineDevices.GetOnlineDevicesData;
import com.galdarel.messenger.network.restful.model.response.onlineDevices.GetOnlineDevicesResponse;
import com.galdarel.messenger.network.restful.model.response.time.TimeServerResponse;
import com.galdarel.messenger.service.ServiceFirebase;

import app.database.AppHelper;
import app.database.MessageDao;
import app.api.error.ApiException;
import app.network.api.RetrofitProvider;
import app.api.interceptor.PlainRequestInterceptor;
import app.job.schedule.JobScheduleHelper;
import app.log.Logger;
import app.service.log.WorkRequests;
import app.sync.CallManager;
import app.util.AppState;
import app.util.Preconditions;
import app.ui.util.DeviceUtils;
import app.ui.util.PermissionUtils;
import app.ui.util.StringUtils;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Response;

import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import org.json.JSONObject;

/**
 * Exposes only static methods. Every RxJava subscription is added to the container returned by
 * CallManager.getDisposables(), and every REST call goes through CallManager.getApiService(),
 * except the time request, which uses its own plain client.
 */
public class StartupSync extends CallManager {
    /** Records the platforms that have an online device. */
    public static void refreshOnlineDevices() {
        // fromCallable lets the blocking blockingFirst call run on the io scheduler instead of the
        // caller's thread.
        CallManager.getDisposables().add(Observable.fromCallable(() -> {
            GetOnlineDevicesResponse response = CallManager.getApiService()
                    .getOnlineDevices(BaseRequest.getHeader()).onErrorReturnItem(new GetOnlineDevicesResponse()).blockingFirst();
            // onErrorReturnItem turns a network error into a default-constructed response, so this
            // check alone decides whether anything is recorded. Success is judged on the last
            // three digits of the code; for example, 32200 % 1000 == 200 passes.
            if (response.code % 1000 == 200) {
                List<GetOnlineDevicesData> listPlatform = response.getOnlineDevicesData();
                listPlatform.forEach(p -> {
                    // Each platform number becomes a string key, so several devices on one
                    // platform produce a single entry.
                    AppState.pendingRequests.put(String.valueOf(p.getPlatform()), "true");
                });
                // Counts every entry in the shared pendingRequests map, including keys put there
                // before this call, not only platforms from this response.
                AppState.isStopped = AppState.pendingRequests.size() >= 2;
            }
            return true;
        })
                // Chạy subscribeOn() trên thread io()
                .subscribeOn(Schedulers.io())
                // Dữ liệu sau khi lấy về từ api sẽ gửi đến mainThread
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((isDone) -> {
                }, Throwable::printStackTrace));
    }

    /**
     * Cập nhật token lên server.
     */
    public static void sendTokenToServer(String token) {
        UpdateTokenRequest request = new UpdateTokenRequest();
        request.token = token;

        // The update is sent without waiting for a result; the success value is only put into a
        // local string, and the error message is read and discarded.
        CallManager.getDisposables().add(CallManager.getApiService()
                .updateToken(BaseRequest.getHeader(), request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((res) -> {
                    String msg = "onSuccess UpdateToken: " + res;
                }, (err) -> err.getMessage()));
    }

    /**
     * syncServerTime
     * compare local time with server time, up to 5 attempts
     * 1. call diff time request
     * 2. diffTime = diff from server - half of the request duration
     */
    public static void syncServerTime(boolean sendLog, Consumer<Boolean> consumer) {
        // The single value 5 is the attempt budget read by the map step. Any exception thrown
        // inside map goes to the error handler below rather than to the caller.
        CallManager.getDisposables().add(Single.just(5)
                .map(maxTries -> {
                    int tries = maxTries;
                    long diffTime = 0;
                    // Reads the system automatic-time setting once, before any attempt. It chooses
                    // how stored times are reset after a failure and is written into both logs.
                    int autoTime = Settings.Global.getInt(MainApplication.appContext.getContentResolver(), Settings.Global.AUTO_TIME, 0);
                    // diffTime doubles as loop state. 0 means "try again", -1 means "request
                    // failed" and leads to a throw, and any other value ends the loop as a valid
                    // offset.
                    while (diffTime == 0) {
                        // Post-decrement check that allows exactly five requests: tries runs 5→4,
                        // 4→3, 3→2, 2→1 and 1→0 across five attempts, and the sixth check sees 0
                        // and breaks with diffTime still 0.
                        if (tries-- <= 0)
                        {
                            break;
                        }
                        // The wall-clock and elapsed-realtime snapshots are taken together just
                        // before the request. The wall clock is used to measure the round trip,
                        // and the elapsed value is stored with the resulting server time.
                        long timeSnapshot = System.currentTimeMillis();
                        long elapsedRealTime = SystemClock.elapsedRealtime();
                        TimeServerRequest request = new TimeServerRequest();
                        request.time = timeSnapshot;

                        Map<String, String> queries = new HashMap<>();
                        String aesKey = DeviceUtils.encodeKey(AppState.getAesKey());
                        queries.put("uuid", aesKey);
                        // lazily build the api service used for the time request
                        if (Preconditions.plainApiService == null) {
                            Context appContext = MainApplication.appContext;
                            // Connect timeout of 5 s and read/write timeouts of 15 s, with
                            // PlainRequestInterceptor added to every request of this client.
                            if (RetrofitProvider.plainClient == null) {
                                OkHttpClient baseClient = new OkHttpClient();
                                OkHttpClient.Builder clientBuilder = baseClient.newBuilder();
                                clientBuilder.connectTimeout(5L, TimeUnit.SECONDS);
                                clientBuilder.readTimeout(15L, TimeUnit.SECONDS);
                                clientBuilder.writeTimeout(15L, TimeUnit.SECONDS);
                                clientBuilder.addInterceptor(new PlainRequestInterceptor(appContext));
                                RetrofitProvider.plainClient = clientBuilder.build();
                            }
                            Preconditions.plainApiService = RetrofitProvider
                                    .createRetrofit(null, RetrofitProvider.plainClient, "https://api.example/")
                                    .create(ApiService.class);
                        }
                        // call.execute() below is a synchronous Retrofit call, which is allowed
                        // here only because the chain runs on the io scheduler.
                        Call<TimeServerResponse> call = Preconditions.plainApiService.getTimeServer(request);
                        if (call != null) {
                            try {
                                Response<TimeServerResponse> response = call.execute();
                                if (response.isSuccessful()) {
                                    long networkDuration = System.currentTimeMillis() - timeSnapshot;
                                    // A round trip above one second is treated as too imprecise:
                                    // diffTime stays 0, so the loop retries while attempts remain.
                                    if (networkDuration > 1000) {
                                        diffTime = 0;
                                    } else {
                                        // Subtracts half the round trip from the server's diff.
                                        // For example, a diff of 250 ms with a 100 ms round trip
                                        // gives 250 - 100 / 2 = 200 ms, and the stored server time
                                        // becomes timeSnapshot + 200.
                                        diffTime = response.body().data.diff - networkDuration / 2;
                                        // The stored server time uses the same half-round-trip
                                        // corrected diff, and pairs it with elapsedRealTime
                                        // taken just before the request.
                                        long timeServer = timeSnapshot + diffTime;
                                        AppHelper.getSettings().setServerTime(timeServer);
                                        AppHelper.getSettings().setElapsedRealtime(elapsedRealTime);
                                        // A computed offset of exactly 0 or -1 would be read as
                                        // "retry" or "failure" by the loop, so it is nudged to 1
                                        // ms to count as a success.
                                        if (diffTime == 0 || diffTime == -1) {
                                            diffTime = 1;
                                        }
                                    }
                                } else {
                                    // trường hơp server trả về lỗi
                                    diffTime = -1;
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                                // trường hợp exception
                                diffTime = -1;
                            }
                        } else {
                            diffTime = -1;
                        }
                        // trường hợp exception hoặc server trả về lỗi
                        if (diffTime == -1) {
                            // Failure path, reached for an error response, an IOException or a
                            // null call. The sync-success flag is cleared before the stored times
                            // are checked.
                            AppHelper.getSettings().setTimeSyncSuccess(false);
                            long previousElapse = AppHelper.getSettings().getElapsedTime();
                            long currentElapse = SystemClock.elapsedRealtime();
                            // elapsedRealtime counts from device boot, so a current value below
                            // the stored one means the counter has restarted since that value was
                            // saved.
                            if (currentElapse < previousElapse) {
                                // With automatic time on, the device clock is taken as correct,
                                // and the stored pair is reset to the current clock with a zero
                                // offset; otherwise both stored values are cleared to 0.
                                if (autoTime == 1) {
                                    AppHelper.getSettings().setElapsedRealtime(SystemClock.elapsedRealtime());
                                    AppHelper.getSettings().setServerTime(System.currentTimeMillis());
                                    AppHelper.getSettings().setTimeDiff(0);
                                } else {
                                    AppHelper.getSettings().setElapsedRealtime(0);
                                    AppHelper.getSettings().setServerTime(0);
                                }
                            }
                            // The failure log records the clock values, the stored diff and
                            // elapsed values, the previous server time and power-save mode. Any
                            // exception while building it is swallowed so it cannot hide the
                            // failure.
                            if (sendLog) {
                                try {
                                    JSONObject jsonLog = new JSONObject();
                                    jsonLog.put("call api difftime", "failed");
                                    jsonLog.put("setting automatic time", autoTime == 1 ? "true" : "false");
                                    jsonLog.put("system time", System.currentTimeMillis());
                                    jsonLog.put("current time", AppState.getCurrentTime());
                                    jsonLog.put("current difftime", AppHelper.getSettings().getTimeDiff());
                                    jsonLog.put("elapsed time", previousElapse);
                                    jsonLog.put("current elapsed time", currentElapse);
                                    jsonLog.put("time server previous", AppHelper.getSettings().getPreviousTimeServer());
                                    Logger.logInfo("e.i.a.k.n7.b0", "get_diff_time", jsonLog.toString(), AppState.getSessionId(), null);
                                    Logger.logInfo("e.i.a.k.n7.b0", "power save mode", "" + ((PowerManager) MainApplication.appContext.getSystemService(Context.POWER_SERVICE)).isPowerSaveMode(), AppState.sessionId, null);
                                } catch (Exception ex) {
                                    //ignore
                                }
                            }
                            // Ends the attempt loop at once on the first failed request; the error
                            // handler below receives it and no offset is saved.
                            throw new Exception();
                        }
                    }
                    // After five attempts that were all too slow, diffTime is still 0, so the
                    // stored offset is kept unchanged rather than overwritten with 0.
                    if (diffTime != 0) {
                        AppHelper.getSettings().setTimeDiff(diffTime);
                    }
                    // The in-memory offset is always reloaded from settings, so it holds either
                    // the new value or the last one saved.
                    AppState.timeOffset = AppHelper.getSettings().getTimeDiff();
                    if (sendLog) {
                        try {
                            // The success flag and success log are written only when sendLog is
                            // set.
                            AppHelper.getSettings().setTimeSyncSuccess(true);
                            JSONObject jsonLog = new JSONObject();
                            jsonLog.put("call api difftime", "success");
                            jsonLog.put("setting automatic time", autoTime == 1 ? "true" : "false");
                            jsonLog.put("system time", System.currentTimeMillis());
                            jsonLog.put("current time", AppState.getCurrentTime());
                            jsonLog.put("current difftime", AppHelper.getSettings().getTimeDiff());
                            jsonLog.put("elapsed time", AppHelper.getSettings().getElapsedTime());
                            jsonLog.put("current elapsed time", SystemClock.elapsedRealtime());
                            jsonLog.put("time server previous", AppHelper.getSettings().getPreviousTimeServer());
                            Logger.logInfo("e.i.a.k.n7.b0", "get_diff_time", jsonLog.toString(), AppState.getSessionId(), null);
                            Logger.logInfo("e.i.a.k.n7.b0", "power save mode", "" + ((PowerManager) MainApplication.appContext.getSystemService(Context.POWER_SERVICE)).isPowerSaveMode(), AppState.sessionId, null);
                        } catch (Exception ex) {
                            //ignore
                        }
                    }
                    return true;
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe((success) ->
                {
                    // Both the success and error handlers pass true to the consumer, so a caller
                    // passing sendLog=true continues whether or not the clocks were synced.
                    if (sendLog && consumer != null)
                    {
                        consumer.accept(true);
                    }
                }, (error) ->
                {
                    error.printStackTrace();
                    // Same as the success branch: the consumer runs after a failure too, but only
                    // when sendLog is true and a consumer was given.
                    if (sendLog && consumer != null)
                    {
                        consumer.accept(true);
                    }
                }));
    }

    /**
     * Đăng ký lắng nghe phản hồi từ firebase.
     */
    public static synchronized void registerFirebaseListener() {
        // Requests the push token with an anonymous TokenListener that overrides no methods. The
        // method is synchronized on the class, so concurrent callers run one at a time.
        ServiceFirebase.fetchToken(new ServiceFirebase.TokenListener() {

        });
    }

    public static void runStartupSync(Context context, boolean isExchange) {
        // Everything after this line runs inside the time-sync callback on the main thread. The
        // jobs below therefore start only once the offset used by AppState.getCurrentTime() has
        // been refreshed or the sync has failed.
        syncServerTime(true, aBoolean ->
        {
            registerFirebaseListener();

            //lately - app version
            AppConfigRequest request = new AppConfigRequest();
            request.packageName = "signet.pro.app";
            // Stores the minimum version code and the newest version name, and puts the newest
            // version code into AppState.windowFlags before deciding whether an update is
            // required.
            CallManager.getDisposables().add(CallManager.getApiService()
                    .checkAppVersion(BaseRequest.getHeader(), request)
                    .map(responseData ->
                    {
                        AppHelper.getSettings().setMinVersionCode(responseData.data.minVersion.versionCode);
                        AppHelper.getSettings().setNewestVersionName(responseData.data.newestVersion.versionName);
                        AppState.windowFlags = responseData.data.newestVersion.versionCode;
                        // True when the server's minimum version code is above the fixed value
                        // 517; for example, a minimum of 520 gives true and one of 517 gives
                        // false.
                        return 517 < responseData.data.minVersion.versionCode;
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe((checkAppUpdate) -> {
                        if (checkAppUpdate) {
                            // Event 59 is sent from the main thread only when the check returned
                            // true.
                            Preconditions.sendEvent(59, new Object());
                        }
                        String msg = "checkAppUpdate: " + String.valueOf(checkAppUpdate);
                    }, (err) -> err.getMessage()));

            //lately - setting profile
            CallManager.getDisposables().add(Observable.fromCallable(() -> {

                // On any error the default response fails the code check, and nothing local is
                // changed.
                GetSettingProfileResponse response = CallManager.getApiService()
                        .getSettingProfile(BaseRequest.getHeader()).onErrorReturnItem(new GetSettingProfileResponse()).blockingFirst();
                if (response.code % 1000 == 200) {
                    int appLanguage = response.data.appLanguage;
                    boolean notificationEnable = !response.data.disableNotify;
                    boolean soundEnable = response.data.useNotifySound;
                    boolean secondFactorAuth = response.data.enableSearchVerify;

                    // The account row is looked up by session id, and only enableSearchVerify is
                    // copied into it, with a write only when the value differs.
                    Account account = ((MessageDao) AppHelper.getStoreA()).getAccountBySipId(AppState.getSessionId());
                    if (account.enableSearchVerify != secondFactorAuth) {
                        account.enableSearchVerify = secondFactorAuth;
                        ((MessageDao) AppHelper.getStoreA()).updateAccount(account);
                    }

                    //set notification
                    if (AppHelper.getSettings().isNotificationEnabled() != notificationEnable) {
                        // Notification and sound flags are written only when they differ from the
                        // local value, so unchanged settings cause no write.
                        AppHelper.getSettings().setBoolean("app_setting_notification", notificationEnable);
                    }
                    //set notification sound
                    if (AppHelper.getSettings().isSoundEnabled() != soundEnable) {
                        AppHelper.getSettings().setBoolean("app_setting_sound", soundEnable);
                    }

                }
                return true;
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(result -> {
            }, error -> {
            }));

            //lately - new contacts
            CallManager.getDisposables().add(Single.just(AppHelper.getSettings().getPageToken())
                    .map(page ->
                    {
                        // A missing token starts the download at page "1". The literal string
                        // "null" is the stored marker that every page has already been fetched,
                        // and it skips the loop entirely.
                        if (TextUtils.isEmpty(page)) {
                            page = "1";
                        }
                        if (page.equalsIgnoreCase("null") || page.isEmpty()) {
                            return true;
                        }
                        String nextPage = page;
                        // Fetches pages one after another until the server returns no next page or
                        // a non-success code. For example, an empty token leads to fetching "1",
                        // storing "2", fetching "2", then storing "null" when page 2 has no next
                        // page.
                        do {
                            GetContactsRequest getContactsRequest = new GetContactsRequest();
                            getContactsRequest.page = nextPage;
                            GetContactsResponse elements = CallManager.getApiService()
                                    .getAllContacts(BaseRequest.getHeader(), getContactsRequest)
                                    .onErrorReturnItem(new GetContactsResponse()).blockingFirst();
                            if (elements.code % 1000 == 200) {
                                if (elements.parseListContactDb().size() > 0) {
                                    ((MessageDao) AppHelper.getStoreE()).saveContacts(elements.parseListContactDb());
                                }
                                // The next-page token is saved after each page, so an interrupted
                                // run resumes from the last unfetched page at the next startup.
                                if (!TextUtils.isEmpty(elements.contactsResponse.nextPage)) {
                                    nextPage = elements.contactsResponse.nextPage;
                                    AppHelper.getSettings().setPageToken(nextPage);
                                } else {
                                    AppHelper.getSettings().setPageToken("null");
                                    break;
                                }
                            } else {
                                // A failed page leaves the stored token as it is, so the same page
                                // is requested again on a later startup.
                                break;
                            }
                        } while (true);
                        return true;
                    }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe((success) ->
                    {
                    }, (error) ->
                    {
                    }));

            //lately - update contact by hash
            if (AppState.syncState == AppState.CheckState.CHECKING || AppState.syncState == AppState.CheckState.CHECKED) {
            } else {
                // This block is skipped while a hash check is running or after one has succeeded
                // in this process; only the initial state or CHECK_FAILED lets it run again.
                CallManager.getDisposables().add(Single.just(AppHelper.getSettings().getContactHash())
                        .map(hash ->
                        {
                            MessageDao contactDao = (MessageDao) AppHelper.getStoreE();
                            String accountId = AppState.getAccountName();
                            Contacts accountContact = contactDao.getContactBySipId(accountId);
                            // The contact whose sip id matches the current account name is removed
                            // when its id is 0 or above.
                            if (accountContact.id >= 0) {
                                MessageDao messageDaoAccount = (MessageDao) AppHelper.getStoreE();
                                messageDaoAccount.deleteAccount(accountContact.id);
                            }
                            // The state is set here, on the io thread, once the chain has started;
                            // the skip check above reads it on the calling thread.
                            AppState.syncState = AppState.CheckState.CHECKING;
                            MessageDao messageDao = (MessageDao) AppHelper.getStoreE();
                            Contacts searchUser = messageDao.getContact(0);
                            // A non-empty hash gets "0" appended when contact 0 has an id above 0
                            // and an empty baseAlias, which makes the sent hash differ from the
                            // stored one. An empty hash is replaced by the SHA-256 hash of an
                            // empty string.
                            if (!hash.isEmpty() && searchUser.id > 0 && searchUser.baseAlias.isEmpty()) {
                                hash = hash + "0";
                            } else if (hash.isEmpty()) {
                                hash = DeviceUtils.hashSha256("");
                            }
                            SynchronizedContactRequest synchronizedContactRequest = new SynchronizedContactRequest();
                            synchronizedContactRequest.contactHash = hash;

                            SynchronizedContactsResponse contacts = CallManager.getApiService()
                                    .getContactsByHash(BaseRequest.getHeader(), synchronizedContactRequest)
                                    .onErrorReturnItem(new SynchronizedContactsResponse()).blockingFirst();
                            // Unlike the other calls, this one requires the exact code 32200. Any
                            // other code, including the default response after a network error,
                            // throws ApiException and sets CHECK_FAILED.
                            if (contacts.code != 32200) {
                                throw new ApiException(contacts.code);
                            }
                            boolean hasChange = false;
                            boolean isAcceptedNewFriend = false;
                            // The merge runs only when the server flags an update; otherwise only
                            // the new hash and the sync time are saved below.
                            if (contacts.update == 1) {
                                Map<String, Contacts> contactsByApi = contacts.parseListContactDb();
                                // Merges the server list, keyed by sip id, into the active local
                                // contacts. Each local contact is either marked removed or updated
                                // from its server copy, and server entries left in the map
                                // afterwards are new contacts.
                                List<Contacts> listContactsDb = ((MessageDao) AppHelper.getStoreE()).getActiveContacts();
                                if (contactsByApi.size() > 0) {
                                    List<Contacts> contactListUpdate = new ArrayList<>();
                                    for (Contacts contact : listContactsDb) {
                                        Contacts bContact = contactsByApi.get(contact.sipId);
                                        // A local contact missing from the server list, or one
                                        // with a negative id, gets relation status 4 and
                                        // updateTime -1, and its phone-book friend row takes the
                                        // same status.
                                        if (bContact == null || contact.id < 0) {
                                            contact.relationStatus = 4;
                                            contact.updateTime = -1;
                                            ((MessageDao) AppHelper.getStoreE()).updateContactByPk(contact);
                                            PhoneBookFriends phoneFriend = ((MessageDao) AppHelper.getStoreU()).getPhoneBookFriendBySipId(contact.sipId);
                                            if (phoneFriend.rowId != -1 && phoneFriend.relationStatus != contact.relationStatus) {
                                                phoneFriend.relationStatus = contact.relationStatus;
                                                ((MessageDao) AppHelper.getStoreU()).updatePhoneBookFriends(phoneFriend);
                                            }
                                        } else {
                                            // The server copy keeps the local primary key so that
                                            // updateContactByPk overwrites the existing row
                                            // instead of adding one.
                                            bContact.id = contact.id;
                                            // A contact whose relation changed to 1 gets the
                                            // current server-adjusted time as updateTime. It is
                                            // collected for the change notification and sets
                                            // isAcceptedNewFriend; in any other case the local
                                            // updateTime is kept.
                                            if (contact.relationStatus != bContact.relationStatus && bContact.relationStatus == 1) {
                                                bContact.updateTime = AppState.getCurrentTime();
                                                isAcceptedNewFriend = true;
                                                contactListUpdate.add(bContact);

                                            } else {
                                                bContact.updateTime = contact.updateTime;
                                            }
                                            // The local avatar is reused when the checksums match.
                                            // A non-empty local request description is kept over
                                            // the server's.
                                            if (bContact.checksum.equals(contact.checksum)) {
                                                bContact.avatar = contact.avatar;
                                            }
                                            if (!contact.requestDesc.isEmpty()) {
                                                bContact.requestDesc = contact.requestDesc;
                                            }
                                            // A non-empty customAlias from the server becomes the
                                            // alias; otherwise the alias comes from the local
                                            // contact, and typeName is always taken from the local
                                            // contact.
                                            if (bContact.customAlias != null && !bContact.customAlias.isEmpty()) {
                                                bContact.customAlias = bContact.alias = bContact.customAlias;
                                            } else {
                                                bContact.alias = contact.getAlias();
                                            }
                                            bContact.typeName = contact.typeName;

                                            ((MessageDao) AppHelper.getStoreE()).updateContactByPk(bContact);
                                            // Removing the matched entry leaves only new server
                                            // contacts in the map. For example, with local A and B
                                            // and server A and C, only C remains.
                                            contactsByApi.remove(contact.sipId);
                                            PhoneBookFriends phoneFriend = ((MessageDao) AppHelper.getStoreU()).getPhoneBookFriendBySipId(contact.sipId);
                                            if (phoneFriend.rowId != -1 && phoneFriend.relationStatus != bContact.relationStatus) {
                                                phoneFriend.relationStatus = bContact.relationStatus;
                                                ((MessageDao) AppHelper.getStoreU()).updatePhoneBookFriends(phoneFriend);
                                            }
                                        }
                                    }
                                    List<Contacts> listContactInsert = new ArrayList<>();
                                    Collection<Contacts> listTransferContacts = contactsByApi.values();
                                    // New contacts with relation status 1 get the current time and
                                    // also set isAcceptedNewFriend before all of them are saved.
                                    for (Contacts ct : listTransferContacts) {
                                        if (ct.relationStatus == 1) {
                                            ct.updateTime = AppState.getCurrentTime();
                                            isAcceptedNewFriend = true;
                                        }
                                        listContactInsert.add(ct);
                                    }
                                    ((MessageDao) AppHelper.getStoreE()).saveContacts(listContactInsert);
                                    // The notification list holds the new contacts first and then
                                    // the merged contacts whose relation became 1, so in the
                                    // example above it is [C, A].
                                    List<Contacts> updateListContacts = new ArrayList<>();
                                    updateListContacts.addAll(contactsByApi.values());
                                    updateListContacts.addAll(contactListUpdate);

                                    Preconditions.notifyContactsChanged(updateListContacts);
                                } else {
                                    // An update with an empty server list marks every active local
                                    // contact as removed and then deletes them all.
                                    for (Contacts c : listContactsDb) {
                                        c.relationStatus = 4;
                                        c.updateTime = -1;
                                    }
                                    ((MessageDao) AppHelper.getStoreE()).deleteContacts(listContactsDb);
                                }
                                // Any flagged update counts as a change, even when nothing
                                // differed, and leads to event 76 below.
                                hasChange = true;
                            }

                            // The returned hash and the sync time are saved whether or not the
                            // server reported an update.
                            AppHelper.getSettings().setContactHash(contacts.contact_hash);
                            AppHelper.getSettings().setLastSyncTime(System.currentTimeMillis());
                            // Newly accepted friends set the contacts-changed flag and clear the
                            // sync-running flag.
                            if (isAcceptedNewFriend) {
                                AppHelper.getSettings().setContactsChanged(true);
                                AppHelper.getSettings().setSyncRunning(false);
                            }

                            return hasChange;
                        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe((success) ->
                        {
                            // Event 76 is sent only when hasChange is true; the state becomes
                            // CHECKED either way.
                            if (success) {
                                Bundle bundle = new Bundle();
                                bundle.putInt("B2HSS", 76);
                                Preconditions.sendEvent(76, bundle);
                            }
                            AppState.syncState = AppState.CheckState.CHECKED;
                        }, (error) ->
                        {
                            // Any thrown error, including ApiException for a bad code, sets
                            // CHECK_FAILED, so the next run may try again.
                            AppState.syncState = AppState.CheckState.CHECK_FAILED;
                        }));
            }
            // isExchange chooses between preparing calls and possibly resyncing the phone book, or
            // only refreshing the call state.
            if (isExchange) {
                ensureCallReady();
                // Phone-book work runs only with the contacts permission and contact sync mode 1.
                // Auto sync then chooses between a full syncContacts call and a background
                // buildPhoneBookUpdate.
                if (PermissionUtils.hasPermissions(MainApplication.appContext,
                        PermissionUtils.contactsPermissions)
                        && AppHelper.getSettings().getContactSyncMode() == 1)
                {
                    if (AppHelper.getSettings().isAutoSyncEnabled())
                    {
                        syncContacts(1, -1, true);
                    }
                    else
                    {
                        CallManager.getDisposables().add(Single.just(true)
                                .map(CallManager::buildPhoneBookUpdate).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                                .subscribe(CallManager::handleCallTimeout, CallManager::handleSyncError));
                    }
                }
            } else {
                refreshCallState();
            }

            // Suggestion sync runs only when isExchange is false and no suggestion sync is already
            // running.
            if (!isExchange && AppState.contactSyncState != AppState.CheckState.CHECKING)
            {
                CallManager.getDisposables().add(Single.just(AppHelper.getSettings().getSuggestHash())
                        .map(suggestHash ->
                        {
                            // CHECKING is set when the chain runs on the io thread, before the
                            // hash request.
                            AppState.contactSyncState = AppState.CheckState.CHECKING;
                            SuggestHashResponse responseGetHash = CallManager.getApiService()
                                    .getSuggestHashPhoneBook(BaseRequest.getHeader()).onErrorReturnItem(new SuggestHashResponse()).blockingFirst();
                            // Suggestions are reloaded only when the server hash exists, differs
                            // from the stored one, and contact sync mode is 1; otherwise the chain
                            // returns false and the state still becomes CHECKED.
                            if (responseGetHash.code % 1000 == 200 && responseGetHash.data != null && responseGetHash.data.hash != null)
                            {
                                if (!TextUtils.equals(suggestHash, responseGetHash.data.hash) && AppHelper.getSettings().getContactSyncMode() == 1)
                                {
                                    List<PhoneBookFriends> listFriendSuggest = new ArrayList<>();
                                    // Pages start at 1 because of the pre-increment, with 30 items
                                    // per page. The loop continues while a page is exactly full:
                                    // 30, 30 and 12 items make three requests and 72 suggestions,
                                    // and a last page of exactly 30 costs one more request.
                                    int page = 0;
                                    int limit = 30;
                                    GetSuggestFriendResponseV2 suggestFriend;
                                    do
                                    {
                                        SuggestFriendsRequest requestSuggest = new SuggestFriendsRequest();
                                        requestSuggest.limit = limit;
                                        requestSuggest.page = ++page;
                                        suggestFriend = CallManager.getApiService()
                                                .getSuggestFriendsByDevicesContactsV2(BaseRequest.getHeader(), requestSuggest)
                                                .onErrorReturnItem(new GetSuggestFriendResponseV2()).blockingFirst();
                                        // A single failed page aborts the whole suggestion sync,
                                        // so nothing below is written and the stored hash stays
                                        // old.
                                        if (suggestFriend.code % 1000 != 200)
                                        {
                                            throw new ApiException(suggestFriend.code);
                                        }
                                        listFriendSuggest.addAll(suggestFriend.parseListSuggestFriendsDb());
                                    }
                                    while (suggestFriend.pagination.limit == suggestFriend.suggestApiList.size());
                                    // Maps each local contact number to its name. Suggestions are
                                    // matched by their verifyHash against these numbers, and a
                                    // duplicate number keeps the last name.
                                    List<UserContacts> mapReference = ((MessageDao) AppHelper.getStoreZ()).listUserContacts();

                                    Map<String, String> userContactsMap = new HashMap<>();

                                    mapReference.forEach(friend ->
                                    {
                                        userContactsMap.put(friend.contactNumber, friend.contactName);
                                    });
                                    // One timestamp is shared by every friend inserted in this
                                    // run.
                                    long syncContactTime = AppState.getCurrentTime();
                                    // listDbFriends starts as every stored friend; each one
                                    // matched by a suggestion is removed, so what remains at the
                                    // end is deleted.
                                    List<PhoneBookFriends> listDbFriends = ((MessageDao) AppHelper.getStoreU()).getPhoneBookFriends();
                                    for (PhoneBookFriends friend : listFriendSuggest)
                                    {
                                        String phoneContactName = userContactsMap.get(friend.verifyHash);

                                        // A suggestion with no matching local contact name is
                                        // deleted by phone number, and it is dropped from
                                        // listDbFriends only when the delete reports success.
                                        if (StringUtils.isNullOrEmpty(phoneContactName))
                                        {
                                            boolean isUpdated = ((MessageDao) AppHelper.getStoreU()).deletePhoneBookFriend(friend.phoneNumber);
                                            if (!isUpdated)
                                            {
                                                continue;
                                            }
                                            listDbFriends.removeIf(item -> item.phoneNumber.equals(friend.phoneNumber));
                                            continue;
                                        }

                                        friend.contactName = phoneContactName;
                                        // Existing rows are looked up by phone number, and a rowId
                                        // of -1 means the friend is not stored yet.
                                        PhoneBookFriends dbFriend = ((MessageDao) AppHelper.getStoreU()).getPhoneBookFriendBySipId(friend.phoneNumber);
                                        if (dbFriend.rowId == -1)
                                        {
                                            // New friends get this run's timestamp and are
                                            // inserted; the continue skips the removeIf, since a
                                            // new friend has no stored row to remove.
                                            friend.syncContactTime = syncContactTime;
                                            ((MessageDao) AppHelper.getStoreU()).insertPhoneBookFriend(friend);
                                            continue;
                                        }
                                        else
                                        {
                                            // Existing rows keep their row id, relation status,
                                            // sync time and dismiss flag. The stored avatar is
                                            // kept only when the avatar checksums match, and the
                                            // other fields come from the server copy.
                                            friend.rowId = dbFriend.rowId;
                                            friend.relationStatus = dbFriend.relationStatus;
                                            if (TextUtils.equals(friend.avatarChecksum, dbFriend.avatarChecksum))
                                            {
                                                friend.avatar = dbFriend.avatar;
                                                friend.avatarChecksum = dbFriend.avatarChecksum;
                                            }
                                            friend.syncContactTime = dbFriend.syncContactTime;
                                            friend.phonebookIsDismiss = dbFriend.phonebookIsDismiss;
                                            ((MessageDao) AppHelper.getStoreU()).updatePhoneBookFriends(friend);
                                        }
                                        listDbFriends.removeIf(item -> item.phoneNumber.equals(friend.phoneNumber));

                                    }
                                    // Deletes stored friends that no current suggestion matched.
                                    for (PhoneBookFriends friend : listDbFriends)
                                    {
                                        ((MessageDao) AppHelper.getStoreU()).deletePhoneBookFriendByRowId(friend.rowId);
                                    }
                                    // Builds two strings over all local contacts: the concatenated
                                    // contact numbers, and the concatenated SHA-256 hashes of the
                                    // names. A name whose hash fails is left out after the stack
                                    // trace is printed.
                                    StringBuilder phoneNumberHash = new StringBuilder();
                                    StringBuilder listHash = new StringBuilder();
                                    for (UserContacts c : mapReference)
                                    {
                                        listHash.append(c.contactNumber);
                                        try
                                        {
                                            phoneNumberHash.append(DeviceUtils.hashSha256(c.contactName));
                                        }
                                        catch (NoSuchAlgorithmException e)
                                        {
                                            e.printStackTrace();
                                        }
                                    }
                                    AppHelper.getSettings().setContactNamesHash(phoneNumberHash.toString());
                                    AppHelper.getSettings().setContactNumbers(listHash.toString());
                                    // The new suggestion hash is saved last, so an error earlier
                                    // in this chain leaves the old hash and the next startup
                                    // redoes the sync.
                                    AppHelper.getSettings().setSuggestHash(responseGetHash.data.hash);
                                    return true;
                                }
                            }
                            // Reached when the hash request failed or nothing changed.
                            return false;
                        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe((success) -> AppState.contactSyncState = AppState.CheckState.CHECKED, (error) -> AppState.contactSyncState = AppState.CheckState.CHECK_FAILED));
            }

            //lately - schedulers
            JobScheduleHelper.getInstance(context).scheduleJob(1000);
            // Periodic log upload, app-config update and delete-message work are scheduled after
            // the job scheduler call, and then online devices are refreshed.
            WorkRequests.schedulePeriodicLogUpload(context);
            WorkRequests.scheduleAppConfigUpdate(context, 1L);
            WorkRequests.enqueueDeleteMessageInit(context);
            refreshOnlineDevices();

            // A first phone-book sync runs only when the contacts permission is held and the phone
            // book is not yet marked as synced.
            if (PermissionUtils.hasPermissions(MainApplication.appContext, PermissionUtils.contactsPermissions)
                    && !AppHelper.getSettings().isPhoneBookSynced())
            {
                syncContacts(3, -1, false);
            }
        });
    }
}
