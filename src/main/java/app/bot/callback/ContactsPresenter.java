package app.bot.callback;

import app.media.files.MediaFileUtils;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;

import com.galdarel.messenger.R;
import com.galdarel.messenger.data.db.table.Contacts;
import com.galdarel.messenger.data.db.table.Conversation;
import com.galdarel.messenger.data.db.table.Messages;
import com.galdarel.messenger.data.db.table.Participant;
import com.galdarel.messenger.data.db.table.PhoneBookFriends;
import com.galdarel.messenger.data.db.table.RecentFile;
import com.galdarel.messenger.data.db.table.SettingTable;
import com.galdarel.messenger.network.restful.model.request.contacts.DetailContactRequest;
import com.galdarel.messenger.network.restful.model.request.contacts.SynchronizedContactRequest;
import com.galdarel.messenger.network.restful.model.request.conversation.GetConversationRequest;
import com.galdarel.messenger.network.restful.model.request.loginOrReg.UpdateCustomAliasRequest;
import com.galdarel.messenger.network.restful.model.response.BaseResponse;
import com.galdarel.messenger.network.restful.model.response.contacts.ContactApi;
import com.galdarel.messenger.network.restful.model.response.contacts.GetDetailContactResponse;
import com.galdarel.messenger.network.restful.model.response.contacts.SynchronizedContactsResponse;
import com.galdarel.messenger.network.restful.model.response.conversation.GetConversationResponse;

import app.data.state.AppLifecycleCallbacks;
import app.data.state.BasePresenter;
import app.database.AppHelper;
import app.database.AppPrefs;
import app.database.LocalStore;
import app.network.api.MessengerApi;
import app.network.api.NoConnectivityException;
import app.notification.NotificationHelper;
import app.util.AppState;
import app.ui.util.AppUtils;
import app.ui.util.DeviceUtils;
import app.ui.util.StringUtils;
import app.scheduler.SchedulerProvider;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import retrofit2.Call;

import java.io.File;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import org.json.JSONObject;

/**
 * Presenter for the contacts screen. Database and network work run off the main thread, and
 * results are posted to the attached view. Badge index 0 gets the value from
 * getUnreadMessageCount, 1 the new-contact flag, and 2 missed calls.
 */
public class ContactsPresenter<V extends MainView> extends BasePresenter<V> implements MainPresenterContract<V> {

    @Inject
    public ContactsPresenter(SchedulerProvider schedulerProvider, LocalStore localStore, MessengerApi messengerApi) {
        super(schedulerProvider, localStore, messengerApi);
    }

    @Override
    public void handleDialogDismissed() {
        String sipId = settings.getCurrentUserId();
        getDisposables().add(settings.getAccountBySipId(sipId)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.computation())
                .subscribe(account -> {
                    view.updateAccount(account);
                }));
    }

    @Override
    public void loadUnreadContacts() {
        try {
            boolean status = AppHelper.getSettings().isNewRequestAddContact();
            AppPrefs prefs = AppHelper.getSettings();
            boolean isSeen;
            try {
                // A missing preference defaults to seen, so the badge shows 1 only when a new
                // request exists and it has not been seen.
                isSeen = prefs.getBoolean("is_have_seen_new_contact", true);
            } catch (Exception ex) {
                // an unreadable preference counts as seen
                ex.getMessage();
                isSeen = true;
            }
            boolean unread =  status && !isSeen;
            view.updateUnread(1, unread ? 1 : 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onContactsTabSelected() {
        try {
            AppPrefs prefs = AppHelper.getSettings();
            boolean isSeen;
            try {
                isSeen = prefs.getBoolean("is_have_seen_new_contact", true);
            } catch (Exception ex) {
                // an unreadable preference counts as seen
                ex.getMessage();
                isSeen = true;
            }
            // The flag is written and the badge cleared only on a change from unseen to seen.
            if (!isSeen) {
                AppHelper.getSettings().setHaveSeenNewContact(true);
                view.updateUnread(1, 0L);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void loadAccount() {
        getDisposables().add(settings.getAccount()
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.computation())
                .subscribe(account -> {
                    if (!isViewAttached()) return;
                    view.showAccount(account);
                }));
    }

    @Override
    public void loadConversations() {
        getDisposables().add(settings.countConversations()
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.computation()).subscribe(aLong -> {
                }));
    }

    @Override
    public void loadUnreadMessages() {
        getDisposables().add(settings.countUnsentMessages()
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.computation())
                .subscribe(syncTime -> {
                    view.updateUnread(0, syncTime);
                }));
    }

    @Override
    public boolean isAccountSet() {
        // A null or empty sip id means no account is set.
        return !TextUtils.isEmpty(settings.getCurrentUserId());
    }

    @Override
    public void loadUnreadCalls() {
        getDisposables().add(settings.countMissedCalls()
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.computation())
                .subscribe(status -> {
                    // A missed-call count of zero also removes any call notifications that are
                    // still shown.
                    if (status == 0) NotificationHelper.cancelCallNotifications(view.getContext());
                    if (!isViewAttached()) return;
                    view.updateUnread(2, status);
                }));
    }

    @Override
    public void checkState() {
        getDisposables().add(Single.just(true)
                .map(aBoolean -> {
                    SettingTable setting = AppHelper.getSettingStore().getSettings();
                    // A parse failure is swallowed by the error consumer, so AppState keeps its
                    // previous first-run and online values.
                    JSONObject data = new JSONObject(setting.value);
                    AppState.isFirstRun = AppUtils.parseFirstRun(data);
                    AppState.isOnline = AppUtils.parseOnline(data);
                    return true;
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> {
                }, throwable -> {
                    throwable.getMessage();
                }));
    }

    @Override
    public void sendTextMessage(String messageContent) {
        getDisposables().add(Single.just(messageContent)
                .map(content -> {
                    // The message is only built for display. It has no conversation (convId -1)
                    // and is not stored here.
                    Messages message = new Messages();
                    message.type = 10;
                    message.author = AppState.getAccountName();
                    message.status = 1;
                    message.filterType = 1;
                    message.time = AppState.getNetworkTime();
                    message.body = content;
                    message.convId = -1L;
                    return message;
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(message -> view.showMessage(message), NoOpErrorConsumer.INSTANCE));
    }

    @Override
    public void loadUnreadCount() {
        getDisposables().add(settings.countActiveConversations()
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.computation())
                .subscribe(unread -> {
                    if (!isViewAttached()) return;
                    view.showMessageRes(unread);
                }));
    }

    @Override
    public void saveContactSort(int type) {
        try {
            // Type 0 is always stored. Any other type is stored only when the current notification
            // status is not -1.
            if (type == 0) {
                AppHelper.getSettings().setNotificationStatus(type);
            } else {
                int notificationStatus = AppHelper.getSettings().getNotificationStatus();
                if (notificationStatus != -1) {
                    AppHelper.getSettings().setNotificationStatus(type);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void saveContactFilter(int type) {
        try {
            AppHelper.getSettings().setSyncContact(type);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onContactsSynced() {
        getDisposables().add(Single.just(AppHelper.getSettings().isFirstSyncContacts())
                .map(aBoolean -> {
                    // The first sync turns on auto sync and clears the first-sync flag. The banner
                    // is hidden on every call.
                    if (aBoolean) {
                        AppHelper.getSettings().setAutoSyncContact(true);
                        AppHelper.getSettings().setIsFirstSyncContacts(false);
                    }
                    AppHelper.getSettings().setBannerSyncContacts(false);
                    return true;
                })
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.computation())
                .subscribe(AckBooleanConsumer.INSTANCE, IgnoreErrorConsumer.INSTANCE));
    }

    @Override
    public void syncData() {
        getDisposables().add(settings.countQueuedItems()
                .map(lastSyncObj -> {
                    long lastSync = lastSyncObj;
                    if (lastSync == -1) lastSync = 0;
                    long currentTime = System.currentTimeMillis();
                    // Sync runs at most once per 24 hours (86,400,000 ms = 24 × 60 × 60 × 1000). A
                    // stored -1 means never synced and becomes 0, so the first call always passes.
                    // Example: last sync 23 hours ago gives about 82,800,000 ms, so it returns
                    // false.
                    if (currentTime - lastSync < 86400000L) return false; /*trigger after 24 hours*/
                    String contactHash = AppHelper.getSettings().getContactHash();
                    Contacts contact0 = AppHelper.getContactStore().getContact(0L);
                    // When contact 0 has a positive id and an empty baseAlias, "0" is appended, so
                    // the hash sent no longer equals the stored one. With no stored hash, the hash
                    // of an empty string is sent instead.
                    if (!contactHash.isEmpty() && contact0.id > 0 && contact0.baseAlias.isEmpty()) {
                        contactHash = contactHash + "0";
                    } else if (contactHash.isEmpty()) {
                        contactHash = DeviceUtils.hash("");
                    }
                    /*send the contact hash to the server for comparison*/
                    SynchronizedContactRequest synchronizedContactRequest = new SynchronizedContactRequest();
                    synchronizedContactRequest.contactHash = contactHash;
                    SynchronizedContactsResponse synchronizedContactsResponse = navigator.synchronizeContacts(synchronizedContactRequest)
                            .onErrorReturnItem(new SynchronizedContactsResponse())
                            .blockingGet();
                    // Any code other than 32200 returns before the hash and sync time are saved,
                    // so the next call retries.
                    if (synchronizedContactsResponse.code != 32200) return false;
                    if (synchronizedContactsResponse.update == 1) { /*contact need updated*/
                        /*we put and parse data for update*/
                        Map<String, Contacts> parseListContactDb = synchronizedContactsResponse.parseListContactDb();
                        List<Contacts> activeContacts = AppHelper.getContactStore().getActiveContacts();
                        // An empty server list means the account has no contacts, so every active
                        // local contact is deleted.
                        if (parseListContactDb.size() > 0) {
                            ArrayList<Contacts> updateContactsList = new ArrayList<>();
                            for (Contacts contactDeviceDb : activeContacts) {
                                Contacts contactServerDb = parseListContactDb.get(contactDeviceDb.sipId);
                                // Contacts the server no longer lists, and local rows with a
                                // negative id, are marked relationStatus 4 with updateTime -1 and
                                // their custom alias cleared. The phonebook row follows the new
                                // status.
                                if (contactServerDb == null || contactDeviceDb.id < 0) {
                                    contactDeviceDb.relationStatus = 4;
                                    contactDeviceDb.updateTime = -1;
                                    contactDeviceDb.customAlias = "";
                                    AppHelper.getContactStore().updateContactByPk(contactDeviceDb);
                                    /*friend phonebook update*/
                                    PhoneBookFriends bySipId = AppHelper.getPhoneBookStore().getPhoneBookFriendBySipId(contactDeviceDb.sipId);
                                    if (bySipId.rowId != -1 && bySipId.relationStatus != contactDeviceDb.relationStatus) {
                                        bySipId.relationStatus = contactDeviceDb.relationStatus;
                                        AppHelper.getPhoneBookStore().updatePhoneBookFriends(bySipId);
                                    }
                                    continue;
                                }
                                // The server row takes over the local primary key and display
                                // alias, so updateContactByPk overwrites the existing row instead
                                // of adding one.
                                contactServerDb.id = contactDeviceDb.id;
                                contactServerDb.alias = contactDeviceDb.getAlias();
                                // Only a change into relationStatus 1 gets a fresh timestamp and
                                // goes to the new-contact notification. Other rows keep their
                                // local updateTime.
                                if (contactDeviceDb.relationStatus != contactServerDb.relationStatus && contactServerDb.relationStatus == 1) {
                                    contactServerDb.updateTime = AppState.getNetworkTime();
                                    updateContactsList.add(contactServerDb);
                                } else {
                                    contactServerDb.updateTime = contactDeviceDb.updateTime;
                                }
                                // Equal checksums keep the local avatar value, so it is not
                                // replaced by the server's.
                                if (contactServerDb.checksum.equals(contactDeviceDb.checksum)) {
                                    contactServerDb.avatar = contactDeviceDb.avatar;
                                }
                                /*set request desc*/
                                if (!contactDeviceDb.requestDesc.isEmpty()) {
                                    contactServerDb.requestDesc = contactDeviceDb.requestDesc;
                                }
                                AppHelper.getContactStore().updateContactByPk(contactServerDb);
                                // Removing matched entries must happen inside the loop. Whatever
                                // stays in the map afterwards is known only to the server, and
                                // that remainder is what gets inserted below.
                                parseListContactDb.remove(contactDeviceDb.sipId);
                                PhoneBookFriends bySipId = AppHelper.getPhoneBookStore().getPhoneBookFriendBySipId(contactDeviceDb.sipId);
                                if (bySipId.rowId != -1 && bySipId.relationStatus != contactServerDb.relationStatus) {
                                    bySipId.relationStatus = contactServerDb.relationStatus;
                                    AppHelper.getPhoneBookStore().updatePhoneBookFriends(bySipId);
                                }
                            }
                        /*save the contacts that are only known to the server*/
                            ArrayList<Contacts> contactAdds = new ArrayList<>();
                            for (Contacts value : parseListContactDb.values()) {
                                if (value.relationStatus == 1) {
                                    value.updateTime = AppState.getNetworkTime();
                                }
                                contactAdds.add(value);
                            }
                            AppHelper.getContactStore().saveContacts(contactAdds);
                            ArrayList<Contacts> addContacts = new ArrayList<>();
                            addContacts.addAll(parseListContactDb.values());
                            addContacts.addAll(updateContactsList);
                            // The notification list holds the server-only contacts plus existing
                            // contacts whose status just became 1.
                            AppUtils.notifyNewContacts(addContacts);
                        } else {
                            for (Contacts contactDeviceDb : activeContacts) {
                                contactDeviceDb.relationStatus = 4;
                                contactDeviceDb.updateTime = -1;
                            }
                            AppHelper.getContactStore().deleteContacts(activeContacts);
                        }
                    }
                    // The hash and sync time are stored after any successful 32200 response, even
                    // when update is not 1.
                    AppHelper.getSettings().setContactHash(synchronizedContactsResponse.contact_hash);
                    AppHelper.getSettings().setTimeSynchronizedContact(currentTime);
                    return true;
                })
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.computation())
                .subscribe(IgnoreResultConsumer.INSTANCE));
    }

    @Override
    public void sendSharedFiles(Context context, Intent intent, boolean hasMultipleFiles) {
        getDisposables().add(Single.just(intent)
                .map(intentTemp -> {
                    ArrayList<Uri> files = new ArrayList<>();
                    if (hasMultipleFiles) {
                        files = intentTemp.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
                    } else {
                        files.add((Uri) intentTemp.getParcelableExtra(Intent.EXTRA_STREAM));
                    }
                    /*check support file*/
                    ArrayList<RecentFile> checkFiles = new ArrayList<>();
                    if (files != null) {
                        for (Uri file1 : files) {
                            long fileSize = AppUtils.getFileSize(view.getContext(), file1);
                            // Unreadable or empty files (size <= 0) and oversized ones abort only
                            // when exactly one file was shared. In a batch they are skipped
                            // silently.
                            if (fileSize <= 0) {
                                if (files.size() == 1) {
                                    // The messages "400" and "413" are matched literally by the
                                    // error handler to choose the dialog. Keep both sides in step.
                                    throw new Exception("400");
                                }
                                continue;
                            } else if ((fileSize / (float) (1000 * 1000)) > 1000) { // 1000 MB
                                if (files.size() == 1) {
                                    throw new Exception("413");
                                }
                                continue;
                            }
                            String realPath = AppUtils.getRealPath(view.getContext(), file1);
                            // Files whose real path cannot be resolved are dropped without an
                            // error.
                            if (realPath != null && !realPath.isEmpty()) {
                                File file = new File(realPath);
                                RecentFile recentFile = new RecentFile();
                                recentFile.type = 1;
                                recentFile.author = AppState.getAccountName();
                                recentFile.localPath = file.getPath();
                                int imgWidth = 0;
                                int imgHeight = 0;
                                long timeDuration = 0;

                                Path path = file.toPath();
                                BasicFileAttributes attr = java.nio.file.Files.readAttributes(path, BasicFileAttributes.class);
                                recentFile.fileSize = attr.size();
                                recentFile.fileName = file.getName();
                                recentFile.fileStatus = 1;
                                recentFile.updateFileType(file);
                                recentFile.isRawData = 0;
                                recentFile.fileDateModify = attr.lastModifiedTime().toMillis();
                                if (MediaFileUtils.isDecodableImage(context, file)) {
                                    // decode the image bounds only
                                    BitmapFactory.Options options = new BitmapFactory.Options();
                                    options.inJustDecodeBounds = true;
                                    BitmapFactory.decodeFile(file.getAbsolutePath(), options);
                                    int rotation = MediaFileUtils.getExifRotation(file);
                                    imgWidth = options.outWidth;
                                    imgHeight = options.outHeight;
                                    // At 90 or 270 degrees width and height are swapped, so the
                                    // stored size matches the displayed orientation.
                                    if (rotation == 90 || rotation == 270) {
                                        imgWidth = options.outHeight;
                                        imgHeight = options.outWidth;
                                    }
                                } else if (MediaFileUtils.isVideoFile(file)) {
                                    // retrieve video rotation value
                                    int rotation = AppUtils.getVideoRotation(view.getContext(), file.getPath());
                                    HashMap<String, Integer> sizeVideo = AppUtils.getVideoSize(view.getContext(), file.getPath());
                                    imgWidth = sizeVideo.get("width");
                                    imgHeight = sizeVideo.get("height");
                                    if (rotation == 90 || rotation == 270) {
                                        imgWidth = sizeVideo.get("height");
                                        imgHeight = sizeVideo.get("width");
                                    }
                                    long duration = AppUtils.getMediaDuration(file.getPath());
                                    // Durations over one second are truncated to whole seconds
                                    // (2,900 ms gives 2). Durations from 1 to 1000 ms become 1,
                                    // and 0 or below stays 0.
                                    if (duration > TimeUnit.SECONDS.toMillis(1)) {
                                        timeDuration = duration / 1000L;
                                    } else if (duration > 0) {
                                        timeDuration = 1;
                                    }
                                }
                                recentFile.imageWidth = imgWidth;
                                recentFile.imageHeight = imgHeight;
                                recentFile.timeDuration = timeDuration;
                                checkFiles.add(recentFile);
                            }
                        }
                    }
                    return checkFiles;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(recentFiles -> {
                    view.showRecentFiles(recentFiles);
                }, throwable -> {
                    String s = throwable.getMessage();
                    if (s != null && s.equals("400")) {
                        view.showErrorDialog(R.string.cannot_send_file);
                    } else if (s != null && s.equals("413")) {
                        view.showMessageDialog(R.string.title_notification, R.string.desc_warning_file_size_too_large);
                    } else {
                        view.showErrorDialog(R.string.an_error_occurred);
                    }
                }));
    }

    @Override
    public void openConversation(final String convIdentity, final String title) {
        // A non-empty pendingUrl blocks any further open request. It is set when the work starts,
        // and only the error path below resets it.
        if (!AppLifecycleCallbacks.label.isEmpty()) {
            return;
        }
        AppLifecycleCallbacks.label = convIdentity;
        getDisposables().add(Observable.fromCallable(() -> {
            Conversation conversation = AppHelper.getConversationStore().getConversationByIdentity(convIdentity);
            if (conversation.id <= -1) {
                GetConversationRequest getConversationRequest = new GetConversationRequest();
                getConversationRequest.convId = convIdentity;
                GetConversationResponse getConversationResponse = navigator.fetchConversation(getConversationRequest)
                        .execute().body();
                // Server codes carry a prefix, so only the last three digits are compared.
                // Example: 32404 % 1000 = 404.
                int code = getConversationResponse.code % 1000;
                if (code == 461 || code == 462 || code == 404) {
                    // The thrown message starts with the three-digit code. The error handler reads
                    // substring(0, 3) to choose the dialog; 403 and 460 use the same format but
                    // show nothing.
                    throw new Exception(code + ":" + getConversationResponse.message);
                } else if (code == 403 || code == 460) {
                    throw new Exception(code + ":" + getConversationResponse.message);
                } else if (code != 200) {
                    throw new Exception("getConversationByConvIdentityAndCheckHash fail when get Server:" + getConversationResponse);
                }
                Conversation parseToConversationDb = getConversationResponse.conversationApi.parseToConversationDb();
                if (TextUtils.isEmpty(parseToConversationDb.identity)) {
                    throw new Exception("getConversationByConvIdentityAndCheckHash fail when get Server");
                }
                long l = AppHelper.getConversationStore().mergeConversation(parseToConversationDb);
                if (l < 0) {
                    String msg = "Something wrong when update conversation\n" + parseToConversationDb;
                    throw new Exception("getConversationByConvIdentityAndCheckHash fail");
                }
                parseToConversationDb.id = l;
                List<ContactApi> contacts = getConversationResponse.conversationApi.participants;
                // The owner is appended to the participants, so it is saved as a member as well.
                contacts.add(getConversationResponse.conversationApi.owner);
                if (parseToConversationDb.type != 1) {
                    // delete member table
                    AppHelper.getParticipantStore().deleteMembersByConversation(parseToConversationDb.id);
                    // insert on conversation model to db
                    AppHelper.getConversationStore().updateConversation(parseToConversationDb);
                    for (ContactApi contactRetrofit : contacts) {
                        if (!contactRetrofit.sipId.equals(AppState.getAccountName())) {
                            Contacts contact = contactRetrofit.parseContactForDb();
                            contact.relationStatus = 4;
                            if (AppHelper.getContactStore().getContactBySipId(contact.sipId).id < 0) {
                                AppHelper.getContactStore().insertContact(contact);
                            }
                        }
                        Participant member = new Participant();
                        member.sipId = contactRetrofit.sipId;
                        member.convId = parseToConversationDb.id;
                        member.isMember = true;
                        member.inviteBy = contactRetrofit.inviteBy;
                        member.isAdministrator = contactRetrofit.isAdmin;
                        // A failed participant save is swallowed, so one bad member does not abort
                        // opening the conversation.
                        try {
                            long rs = AppHelper.getParticipantStore().saveParticipantByIdentity(member);
                            if (rs < 0) {
                                String msg = "Something wrong when save participant\n" + member;
                            }
                        } catch (Exception e) {
                            String msg = "Something wrong:\n" + member;
                        }
                    }
                }
                return parseToConversationDb;
            }
            return conversation;
        }).subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.computation())
                .subscribe(conversation -> {
                    if (!isViewAttached()) return;
                    view.showConversation(conversation);
                }, throwable -> {
                    AppHelper.cancelNotification(view.getContext(), convIdentity);
                    AppLifecycleCallbacks.label = "";
                    throwable.printStackTrace();
                    String message = throwable.getMessage();
                    if (message != null && !TextUtils.isEmpty(message) && message.length() >= 3) {
                        switch (message.substring(0, 3)) {
                            case "461":
                            case "462":
                            case "404": {
                                view.showTitle(title, R.string.chat_dialog_group_destroy_message);
                                break;
                            }
                        }
                    }
                }));
    }

    /**
     * Blocking lookup that runs on the caller's thread. An empty sip id and an IOException both
     * yield a fresh Contacts. A non-200 code, a missing sipId or a failed insert throw.
     */
    public final Contacts fetchContactBySipId(String inComeSipID) throws Exception {
        if (inComeSipID.isEmpty()) {
            return new Contacts();
        }
        Contacts contact = new Contacts();
        DetailContactRequest request = new DetailContactRequest();
        request.sipID = inComeSipID;
        Call<GetDetailContactResponse> call = navigator.fetchContactDetail(request);
        try {
            GetDetailContactResponse r = call.execute().body();
            // Only the last three digits of the code count, as elsewhere.
            if (r != null && r.code % 1000 == 200) {
                contact = r.contact.parseContactForDb();
                if (TextUtils.isEmpty(contact.sipId)) {
                    throw new Exception("getContactBySipID fail when get Server");
                }
                long id = AppHelper.getContactStore().insertContact(contact);
                if (id < 0) {
                    throw new Exception("getContactBySipID fail");
                }
                contact.id = id;
                return contact;
            } else {
                throw new Exception();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return new Contacts();
    }

    @Override
    public void updateContactAlias(final Contacts contact, final String changeType, final boolean selected) {
        getDisposables().add(Observable.fromCallable(() -> {
            Contacts selectedContact = AppHelper.getContactStore().getContactBySipId(contact.sipId);
            if (selectedContact.id < 0) {
                selectedContact = fetchContactBySipId(contact.sipId);
            }
            // Only "9" and "8" change the alias. "9" also pushes it to the server as a custom
            // alias; "8" changes the local alias only. Any other value just loads the contact,
            // fetching it from the server if it is missing locally.
            if (changeType.equals("9") || changeType.equals("8")) {
                /*get by phonenumber*/
                final PhoneBookFriends contactBookFriend = AppHelper.getPhoneBookStore().getPhoneBookFriendBySipId(contact.sipId);
                /*set default alias change for name*/
                String defaultAlias = "";
                if (contactBookFriend.rowId > -1) {
                    /*set alias in address book*/
                    if (!contactBookFriend.contactName.isEmpty() &&
                            StringUtils.isEmpty((CharSequence) selectedContact.customAlias) &&
                            !Objects.equals(selectedContact.getAlias(), contactBookFriend.contactName)) {
                        defaultAlias = contactBookFriend.contactName;
                    }
                } else {
                    defaultAlias = AppUtils.getDefaultAlias(selectedContact.sipId);
                }
                if (!StringUtils.isEmpty((CharSequence) defaultAlias)) {
                    if (changeType.equals("9")) {
                        List<UpdateCustomAliasRequest.DataCustomAlias> parseDataTemp = new ArrayList<>();
                        UpdateCustomAliasRequest.DataCustomAlias dataTemp = new UpdateCustomAliasRequest.DataCustomAlias();
                        dataTemp.sipId = contact.sipId;
                        dataTemp.customAlias = defaultAlias;
                        parseDataTemp.add(dataTemp);

                        UpdateCustomAliasRequest request = new UpdateCustomAliasRequest();
                        request.customAliasList.addAll(parseDataTemp);
                        BaseResponse response = navigator.updateCustomAlias(request)
                                .onErrorReturn(throwable -> {
                                    BaseResponse setUp = new BaseResponse();
                                    // Timeouts and missing connectivity give code -1. Both that
                                    // and any other failure fail the 200 check below, and the
                                    // contact is returned unsaved.
                                    if (throwable instanceof SocketTimeoutException
                                            || throwable instanceof NoConnectivityException) {
                                        setUp.code = -1;
                                    }
                                    return setUp;
                                })
                                .blockingGet();
                        if (response.code % 1000 != 200) {
                            return selectedContact;
                        }
                        selectedContact.customAlias = defaultAlias;
                        selectedContact.alias = defaultAlias;
                        selectedContact.typeName = 1;
                        selectedContact.updateTime = AppState.getNetworkTime();
                    } else {
                        selectedContact.alias = defaultAlias;
                        selectedContact.typeName = 1;
                    }
                    AppHelper.getContactStore().updateContactByPk(selectedContact);
                }
            }
            return selectedContact;
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(contactItem -> {
                    if (!isViewAttached()) return;
                    view.setContactSelected(contactItem, selected);
                }, throwable -> {
                    if (!isViewAttached()) return;
                    throwable.printStackTrace();
                    // On error the view falls back to the contact it passed in.
                    view.setContactSelected(contact, selected);
                }));
    }

    @Override
    public void addFriendContact(final PhoneBookFriends contactBookFriend) {
        view.showLoading();
        getDisposables().add(Single.just(contactBookFriend)
                .map(friendContact -> {
                    // The phone number is used as the sip id for both the local and the server
                    // lookup.
                    Contacts toProfile = AppHelper.getContactStore().getContactBySipId(friendContact.phoneNumber);
                    if (toProfile.id < 0) {
                        toProfile = fetchContactBySipId(friendContact.phoneNumber);
                    }
                    // A contact found neither locally nor on the server ends in the
                    // manipulation_failed error.
                    if (toProfile.id < 0) {
                        throw new Exception();
                    }
                    // A valid phonebook name replaces the alias only when the contact has no
                    // custom alias.
                    if (DeviceUtils.isValidName(friendContact.contactName)
                            && (toProfile.customAlias == null || toProfile.customAlias.isEmpty())) {
                        toProfile.alias = friendContact.contactName;
                        toProfile.typeName = 1;

                        AppHelper.getContactStore().updateContactByPk(toProfile);
                    }
                    return toProfile;
                })
                .subscribeOn(schedulerProvider.io()).observeOn(schedulerProvider.computation())
                .subscribe(friendContact -> {
                    // Loading is hidden before the attach check, so the spinner is cleared even
                    // when the view is gone.
                    view.hideLoading();
                    if (!isViewAttached()) return;
                    view.showFriendMatch(friendContact, contactBookFriend);
                }, throwable -> {
                    view.hideLoading();
                    view.showErrorDialog(R.string.manipulation_failed);
                }));
    }

    @Override
    public void setSyncEnabled(boolean status) {
        getDisposables().add(settings.setNotificationEnabled(status)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.computation())
                .subscribe(NoOpIntegerConsumer.INSTANCE));
    }
}
