/*
 * Hands out one shared encrypted database manager and one lazily built settings object, and
 * gathers the app's notification-channel, locale, local-broadcast, logging and foreground-check
 * helpers. Every store getter, under any interface type or alias, goes through
 * DatabaseManager.getInstance with the current password and database name from AppState, so all
 * callers share the same manager and its static database fields. closeDatabases closes those
 * fields and clears DatabaseManager.instance, so the next getter call goes through getInstance
 * again with no cached manager. Settings access goes through getSettings, which caches
 * AppPrefs.instance and needs MainApplication.instance to be set first. The broadcast helpers all
 * send one local action and tell their messages apart by an int type code in the extras.
 */
package app.database;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;

import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.galdarel.messenger.MainApplication;
import com.galdarel.messenger.R;
import com.galdarel.messenger.data.db.table.Contacts;
import com.galdarel.messenger.sip.SipObjectCall;

import app.database2.DatabaseHelper;
import app.data.db.contract.Callback;
import app.data.db.contract.Listener;
import app.data.db.contract.Provider2;
import app.data.db.contract.Factory;
import app.data.db.contract.Validator;
import app.data.db.contract.Mapper;
import app.data.db.contract.Serializer;
import app.data.db.contract.Resolver;
import app.data.db.contract.Dispatcher;
import app.data.db.contract.Parser;
import app.data.db.contract.Loader;
import app.data.db.contract.Publisher;
import app.data.db.contract.Reporter;
import app.data.db.contract.Tracker;
import app.data.db.contract.Observer2;
import app.data.db.contract.Transformer;
import app.data.db.contract.Filter2;
import app.data.db.contract.Converter;
import app.data.db.contract.Builder;
import app.data.db.contract.Sorter;
import app.data.db.contract.Exporter;
import app.data.db.contract.Importer;
import app.data.db.contract.Notifier;
import app.di.module.ActivityModule;
import app.network.api.ApiEndpoint;
import app.notification2.BaseNotification;
import app.sync.CallManager;
import app.util.AppState;
import app.core.shared.common.Checks;
import app.contacts.list.ContactsAdapter;
import app.ui.util.AppUtils;
import app.common.helpers.CommonHelpers;
import core.security.storage.codec.ValueCodec;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import javax.inject.Singleton;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * Every member is static, so callers reach this class by name rather than through an injected
 * instance.
 */
@Singleton
public class AppHelper {

    /**
     * Each typed getter returns the same DatabaseManager result, which compiles only because
     * DatabaseManager is assignable to each returned interface; the checked Exception from
     * getInstance passes straight to the caller. All calls in this class pass the same fixed 89,
     * so a change to it must be made everywhere at once or callers will open the manager with
     * different arguments.
     */
    public static Callback getCallbackStore() throws Exception {
        return DatabaseManager.getInstance(MainApplication.instance, AppState.getDbPassword(), AppState.getDatabaseName(), 89);
    }

    public static Listener getListenerStore() throws Exception {
        return DatabaseManager.getInstance(MainApplication.instance, AppState.getDbPassword(), AppState.getDatabaseName(), 89);
    }

    public static Provider2 getProvider2Store() throws Exception {
        return DatabaseManager.getInstance(MainApplication.instance, AppState.getDbPassword(), AppState.getDatabaseName(), 89);
    }

    public static Factory getFactoryStore() throws Exception {
        return DatabaseManager.getInstance(MainApplication.instance, AppState.getDbPassword(), AppState.getDatabaseName(), 89);
    }

    public static Validator getValidatorStore() throws Exception {
        return DatabaseManager.getInstance(MainApplication.instance, AppState.getDbPassword(), AppState.getDatabaseName(), 89);
    }

    public static Mapper getMapperStore() throws Exception {
        return DatabaseManager.getInstance(MainApplication.instance, AppState.getDbPassword(), AppState.getDatabaseName(), 89);
    }

    public static Serializer getSerializerStore() throws Exception {
        return DatabaseManager.getInstance(MainApplication.instance, AppState.getDbPassword(), AppState.getDatabaseName(), 89);
    }

    public static Resolver getResolverStore() throws Exception {
        return DatabaseManager.getInstance(MainApplication.instance, AppState.getDbPassword(), AppState.getDatabaseName(), 89);
    }

    public static Dispatcher getDispatcherStore() throws Exception {
        return DatabaseManager.getInstance(MainApplication.instance, AppState.getDbPassword(), AppState.getDatabaseName(), 89);
    }

    public static Parser getParserStore() throws Exception {
        return DatabaseManager.getInstance(MainApplication.instance, AppState.getDbPassword(), AppState.getDatabaseName(), 89);
    }

    public static Loader getLoaderStore() throws Exception {
        return DatabaseManager.getInstance(MainApplication.instance, AppState.getDbPassword(), AppState.getDatabaseName(), 89);
    }

    public static Publisher getPublisherStore() throws Exception {
        return DatabaseManager.getInstance(MainApplication.instance, AppState.getDbPassword(), AppState.getDatabaseName(), 89);
    }

    public static Reporter getReporterStore() throws Exception {
        return DatabaseManager.getInstance(MainApplication.instance, AppState.getDbPassword(), AppState.getDatabaseName(), 89);
    }

    public static Tracker getTrackerStore() throws Exception {
        return DatabaseManager.getInstance(MainApplication.instance, AppState.getDbPassword(), AppState.getDatabaseName(), 89);
    }

    public static Observer2 getObserver2Store() throws Exception {
        return DatabaseManager.getInstance(MainApplication.instance, AppState.getDbPassword(), AppState.getDatabaseName(), 89);
    }

    public static Transformer getTransformerStore() throws Exception {
        return DatabaseManager.getInstance(MainApplication.instance, AppState.getDbPassword(), AppState.getDatabaseName(), 89);
    }

    /**
     * Same manager as every other getter; only the static return type differs.
     */
    public static Filter2 getFilter2Store() throws Exception {
        return DatabaseManager.getInstance(MainApplication.instance, AppState.getDbPassword(), AppState.getDatabaseName(), 89);
    }

    /*
     * The same store under the other names callers use for it, typed as the store itself so both
     * casts (MessageDao, DatabaseManager) and direct calls work.
     */
    private static DatabaseManager store() {
        // Unlike the typed getters, this wrapper turns checked failures into unchecked ones, so
        // the many aliases below need no throws clause.
        try {
            return DatabaseManager.getInstance(MainApplication.instance, AppState.getDbPassword(), AppState.getDatabaseName(), 89);
        } catch (RuntimeException e) {
            // Rethrown as is so an unchecked failure is not caught by the Exception clause below
            // and wrapped a second time.
            throw e;
        } catch (Exception e) {
            // No database name or password yet: the caller gets the failure unchecked.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Every alias from here down returns store(), so each one yields the very same manager object,
     * and a failure surfaces as IllegalStateException or as the original RuntimeException.
     */
    public static DatabaseManager accountDao() { return store(); }
    public static DatabaseManager botDetailDao() { return store(); }
    public static DatabaseManager botMessageDao() { return store(); }
    public static DatabaseManager contactsDao() { return store(); }
    public static DatabaseManager contactDao() { return store(); }
    public static DatabaseManager conversation() { return store(); }
    public static DatabaseManager conversationDao() { return store(); }
    public static DatabaseManager conversations() { return store(); }
    public static DatabaseManager getAccountDao() { return store(); }
    public static DatabaseManager getAccountRepository() { return store(); }
    public static DatabaseManager getAccountStore() { return store(); }
    public static DatabaseManager getBotDetailStore() { return store(); }
    public static DatabaseManager getBotMessageDao() { return store(); }
    public static DatabaseManager getBotMessageStore() { return store(); }
    public static DatabaseManager getBotStore() { return store(); }
    public static DatabaseManager getChunksUploadStore() { return store(); }
    public static DatabaseManager getContactDao() { return store(); }
    public static DatabaseManager getContactRepository() { return store(); }
    public static DatabaseManager getContactStore() { return store(); }
    public static DatabaseManager getContactsDao() { return store(); }
    public static DatabaseManager getContactsHelper() { return store(); }
    public static DatabaseManager getContactsStore() { return store(); }
    public static DatabaseManager getConversationDao() { return store(); }
    public static DatabaseManager getConversationHelper() { return store(); }
    public static DatabaseManager getConversationStore() { return store(); }
    public static DatabaseManager getDao() { return store(); }
    public static DatabaseManager getDataStore() { return store(); }
    public static DatabaseManager getDatabase() { return store(); }
    public static DatabaseManager getDatabaseStore() { return store(); }
    public static DatabaseManager getDetailCallStore() { return store(); }
    public static DatabaseManager getDocumentFiles() { return store(); }
    public static DatabaseManager getDocumentStore() { return store(); }
    public static DatabaseManager getFileStore() { return store(); }
    public static DatabaseManager getHistoryCallStore() { return store(); }
    public static DatabaseManager getLogStore() { return store(); }
    public static DatabaseManager getMessageDao() { return store(); }
    public static DatabaseManager getMessagePinDao() { return store(); }
    public static DatabaseManager getMessagePinStore() { return store(); }
    public static DatabaseManager getMessageRepository() { return store(); }
    public static DatabaseManager getMessageSendStore() { return store(); }
    public static DatabaseManager getMessageStatusDao() { return store(); }
    public static DatabaseManager getMessageStatusStore() { return store(); }
    public static DatabaseManager getMessageStore() { return store(); }
    public static DatabaseManager getMessagesDao() { return store(); }
    public static DatabaseManager getMessagesHelper() { return store(); }
    public static DatabaseManager getParticipantDao() { return store(); }
    public static DatabaseManager getParticipantHelper() { return store(); }
    public static DatabaseManager getParticipantStore() { return store(); }
    public static DatabaseManager getParticipantsDao() { return store(); }
    public static DatabaseManager getPhoneBookDao() { return store(); }
    public static DatabaseManager getPhoneBookFriendStore() { return store(); }
    public static DatabaseManager getPhoneBookFriendsDao() { return store(); }
    public static DatabaseManager getPhoneBookFriendsStore() { return store(); }
    public static DatabaseManager getPhoneBookStore() { return store(); }
    public static DatabaseManager getPinDao() { return store(); }
    public static DatabaseManager getPinStore() { return store(); }
    public static DatabaseManager getPollDao() { return store(); }
    public static DatabaseManager getPollMessageStore() { return store(); }
    public static DatabaseManager getPollStore() { return store(); }
    /**
     * Same manager as the other aliases; the name carries no separate store.
     */
    public static DatabaseManager getQStore() { return store(); }
    public static DatabaseManager getReactionStore() { return store(); }
    public static DatabaseManager getRecentFileDao() { return store(); }
    public static DatabaseManager getRecentFileStore() { return store(); }
    public static DatabaseManager getSettingDao() { return store(); }
    public static DatabaseManager getSettingStore() { return store(); }
    public static DatabaseManager getSettingsListener() { return store(); }
    public static DatabaseManager getStore() { return store(); }
    public static DatabaseManager getStoreA() { return store(); }
    public static DatabaseManager getStoreE() { return store(); }
    public static DatabaseManager getStoreF() { return store(); }
    public static DatabaseManager getStoreH() { return store(); }
    public static DatabaseManager getStoreJ() { return store(); }
    public static DatabaseManager getStoreM() { return store(); }
    public static DatabaseManager getStoreQ() { return store(); }
    public static DatabaseManager getStoreU() { return store(); }
    public static DatabaseManager getStoreW() { return store(); }
    public static DatabaseManager getStoreZ() { return store(); }
    public static DatabaseManager getUserContactStore() { return store(); }
    public static DatabaseManager getUserContactsDao() { return store(); }
    public static DatabaseManager messageStore() { return store(); }
    public static DatabaseManager messageDao() { return store(); }
    public static DatabaseManager messages() { return store(); }
    public static DatabaseManager participants() { return store(); }
    public static DatabaseManager phoneBookFriendsDao() { return store(); }
    public static DatabaseManager pinDao() { return store(); }
    public static DatabaseManager pollMessages() { return store(); }
    public static DatabaseManager reactionStore() { return store(); }
    public static DatabaseManager recentFileDao() { return store(); }
    public static DatabaseManager recentFileStore() { return store(); }
    public static DatabaseManager settingStore() { return store(); }
    public static DatabaseManager statusStore() { return store(); }
    public static DatabaseManager userContacts() { return store(); }
    public static DatabaseManager account() { return store(); }
    public static DatabaseManager accountStore() { return store(); }
    public static DatabaseManager botDetailStore() { return store(); }
    public static DatabaseManager contactStore() { return store(); }
    public static DatabaseManager conversationStore() { return store(); }
    public static DatabaseManager messageStatusStore() { return store(); }
    public static DatabaseManager pollMessageStore() { return store(); }

    // The settings store under the other names callers use for it.
    public static AppPrefs getInstance() { return getSettings(); }
    /**
     * Each alias returns getSettings(), so all of them share the single cached AppPrefs.
     */
    public static AppPrefs appSettings() { return getSettings(); }
    public static AppPrefs getPreferences() { return getSettings(); }
    public static AppPrefs preferences() { return getSettings(); }
    public static AppPrefs getTimeSaveStore() { return getSettings(); }

    // Other names callers use for members below.
    public static Context updateLocale(Context inputContext) { return applyLocale(inputContext); }
    /**
     * Delegates to createEmptyResult, so a null module throws NullPointerException here as well.
     */
    public static ContactsAdapter contactsAdapter(ActivityModule module) { return createEmptyResult(module); }
    /**
     * Only deletes the file through deleteDatabase; open connections are not closed here, which is
     * closeDatabases' job.
     */
    public static void resetDatabase() throws Exception { deleteDatabase(); }

    // Closes the open connection and both databases, then drops the cached manager.
    public static void closeDatabases() throws Exception {
        // Goes through the same getInstance call as the getters, so a missing password or name
        // fails here with a checked exception before anything is closed.
        DatabaseManager manager = DatabaseManager.getInstance(MainApplication.instance, AppState.getDbPassword(), AppState.getDatabaseName(), 89);
        // openHelper may already be null after an earlier call, so it is checked before closing.
        DatabaseHelper connection = manager.openHelper;
        if (connection != null) {
            connection.close();
            // Cleared so a second closeDatabases call skips this close instead of closing the
            // helper again.
            manager.openHelper = null;
        }
        // readDatabase and writeDatabase are static on DatabaseManager, shared by every manager
        // reference, and are closed independently of the helper.
        SQLiteDatabase primaryDatabase = DatabaseManager.readDatabase;
        if (primaryDatabase != null) {
            primaryDatabase.close();
            DatabaseManager.readDatabase = null;
        }
        SQLiteDatabase secondaryDatabase = DatabaseManager.writeDatabase;
        if (secondaryDatabase != null) {
            secondaryDatabase.close();
            DatabaseManager.writeDatabase = null;
        }
        // Cleared last, after the manager's fields were read through the local reference.
        DatabaseManager.instance = null;
    }

    public static void deleteDatabase() throws Exception {
        // The boolean result of Context.deleteDatabase is dropped, so a file that does not exist
        // passes silently.
        MainApplication.instance.deleteDatabase(AppState.getDatabaseName());
    }

    /**
     * Another typed view of the same manager as the getters above.
     */
    public static Converter getConverterStore() throws Exception {
        return DatabaseManager.getInstance(MainApplication.instance, AppState.getDbPassword(), AppState.getDatabaseName(), 89);
    }

    public static Builder getBuilderStore() throws Exception {
        return DatabaseManager.getInstance(MainApplication.instance, AppState.getDbPassword(), AppState.getDatabaseName(), 89);
    }

    public static Sorter getSorterStore() throws Exception {
        return DatabaseManager.getInstance(MainApplication.instance, AppState.getDbPassword(), AppState.getDatabaseName(), 89);
    }

    public static Exporter getExporterStore() throws Exception {
        return DatabaseManager.getInstance(MainApplication.instance, AppState.getDbPassword(), AppState.getDatabaseName(), 89);
    }

    public static Importer getImporterStore() throws Exception {
        return DatabaseManager.getInstance(MainApplication.instance, AppState.getDbPassword(), AppState.getDatabaseName(), 89);
    }

    /**
     * On the first call builds AppPrefs from the application instance and caches it in
     * AppPrefs.instance; every later call returns that cached object. MainApplication.instance
     * must already be set when this first runs.
     */
    public static AppPrefs getSettings() {
        if (AppPrefs.instance == null) {
            AppPrefs.instance = new AppPrefs(MainApplication.instance);
        }
        return AppPrefs.instance;
    }

    public static Notifier getNotifierStore() throws Exception {
        return DatabaseManager.getInstance(MainApplication.instance, AppState.getDbPassword(), AppState.getDatabaseName(), 89);
    }

    public static String createDefaultChannel(Context context, BaseNotification notification) {
        NotificationManager notificationManager = (NotificationManager) MainApplication.instance
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Removes channels under these fixed IDs when they exist, so they stop appearing next to
        // the channel created below; a missing ID is skipped.
        if (notificationManager.getNotificationChannel("signet_notification_06042020") != null) {
            notificationManager.deleteNotificationChannel("signet_notification_06042020");
        }
        if (notificationManager.getNotificationChannel("signet_alert_notification_06042020") != null) {
            notificationManager.deleteNotificationChannel("signet_alert_notification_06042020");
        }
        if (notificationManager.getNotificationChannel("signet_call") != null) {
            notificationManager.deleteNotificationChannel("signet_call");
        }
        if (notificationManager.getNotificationChannel("signet_call_in_progress_02022021") != null) {
            notificationManager.deleteNotificationChannel("signet_call_in_progress_02022021");
        }
        if (notificationManager.getNotificationChannel("signet_notification_new_message") != null) {
            notificationManager.deleteNotificationChannel("signet_notification_new_message");
        }
        // All channel settings come from the passed notification, so its channelId is also what
        // the caller gets back.
        String channelId = notification.channelId;
        CharSequence name = notification.channelName;
        String description = notification.description;
        int importance = notification.importance;
        int visibility = notification.visibility;
        NotificationChannel channel = new NotificationChannel(channelId, name, importance);
        channel.setDescription(description);
        channel.setShowBadge(true);
        channel.enableVibration(true);
        channel.enableLights(true);
        channel.setLightColor(ContextCompat.getColor(context, R.color.colorAccent));
        channel.setLockscreenVisibility(visibility);
        // The channel itself is silent; any sound is played once below through a Ringtone, not by
        // the channel.
        channel.setSound(null, null);
        // Cleared first so vibration depends only on the setting: with it on, the pattern {0, 200}
        // means no delay, then 200 ms of vibration.
        channel.setVibrationPattern(null);
        if (AppHelper.getSettings().isVibrateEnabled()) {
            channel.setVibrationPattern(new long[]{0, 200});
        }
        // Sound plays only when the user setting is on, this notification asks for sound, and
        // CallManager reports no active calls.
        if (AppHelper.getSettings().isSoundEnabled() && notification.playSound &&
                CallManager.activeCalls.size() == 0) {
            try {
                // The ringtone preference key is built from a string resource plus the current
                // account name, so each account keeps its own choice.
                String whatPref = AppUtils.formatString(R.string.key_msg_ringtone,
                        AppState.getAccountName());
                String defaultRingTone = AppHelper.getSettings().getStoredString(whatPref);
                // No stored choice, or an empty one, falls back to the default entry's name from
                // resources.
                if (TextUtils.isEmpty(defaultRingTone)) {
                    defaultRingTone = context.getString(R.string.str_default);
                }
                int ringToneId;
                Map<String, Integer> sounds = AppUtils.getNotificationSounds(context);
                // The map is keyed by ringtone name; a name missing from it unboxes null and
                // throws NullPointerException, which the catch below absorbs, so no sound plays
                // but the channel is still created.
                ringToneId = sounds.get(defaultRingTone);
                Ringtone ringTone = RingtoneManager.getRingtone(context, Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE +
                        "://" + context.getPackageName() + "/" + ringToneId));
                // The sound setting is checked again just before playing, and a tone that is
                // already playing is not restarted.
                if (!ringTone.isPlaying() && AppHelper.getSettings().isSoundEnabled()) {
                    ringTone.play();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Register the channel with the system.
        NotificationManager notificationManager1 = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager1.createNotificationChannel(channel);
        // Callers post their notification on this ID.
        return channelId;
    }

    /**
     * Works out the UI language and returns a new context whose configuration carries it; callers
     * must use the returned context, since the input context is never returned.
     */
    public static Context applyLocale(Context inputContext) {
        String language = "";

        // Without the application instance, AppPrefs cannot be built yet. The language is
        // then read straight from the preferences file, using the same key encoding.
        if (MainApplication.instance != null) {
            // Normal path: the language comes from the cached settings object.
            language = getSettings().getLanguageKey();
        } else {
            SharedPreferences preferences = inputContext
                    .getSharedPreferences("signet.db", Context.MODE_PRIVATE);

            try {
                // Stored keys are the encoded form, and the value is decoded with that same
                // encoded key; any failure is printed and leaves language empty, which falls
                // through to the system language below.
                String languageKeyHash = ValueCodec.encodeKey("language_key");
                language = ValueCodec.decodeValue(languageKeyHash, preferences.getString(languageKeyHash, ""));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        // An empty result picks from the device language: "vi" or "vn" gives "vn", anything else
        // gives "en"; for example, a French device gets "en".
        if (language.isEmpty()) {
            String systemLanguage = Locale.getDefault().getLanguage();
            if (systemLanguage.equals("vn") ||
                    systemLanguage.equals("vi")) {
                language = "vn";
            } else {
                language = "en";
            }
        }

        Locale locale = new Locale(language);
        // Changes the process-wide default locale, so every later Locale.getDefault() call,
        // including the fallback check above on a later call, sees this language.
        Locale.setDefault(locale);
        Configuration configuration = inputContext.getResources().getConfiguration();
        configuration.setLocale(locale);
        return inputContext.createConfigurationContext(configuration);
    }

    /**
     * Scans endpoints in declaration order and takes the first whose pattern occurs anywhere in
     * input and whose code is zero or more; the result is the AES key followed by the code as
     * text. For example, a match with code 3 gives the key plus "3". Matches with code -1 are
     * skipped and the scan goes on; with no usable match the result is the empty string.
     */
    public static String findAssetPath(String input) {
        for (ApiEndpoint action : ApiEndpoint.values()) {
            if (input.contains(action.pattern)) {
                if(action.code > -1){
                    return AppState.getAesKey() + action.code;
                }
            }
        }
        return "";
    }

    /**
     * Same scan as findAssetPath, but the caller's salt takes the place of the AES key, and with
     * no usable match the result is the empty string.
     */
    public static String findAssetPathFor(String salt, String input) {
        for (ApiEndpoint action : ApiEndpoint.values()) {
            if (input.contains(action.pattern)) {
                if(action.code > -1){
                    try {
                        return salt + action.code;
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                }
            }
        }
        return "";
    }

    /**
     * A null module raises NullPointerException through throw null; otherwise the module is not
     * used, and the result is a ContactsAdapter over a new empty list.
     */
    public static ContactsAdapter createEmptyResult(ActivityModule module){
        if (module == null) {
            throw null;
        }
        ContactsAdapter adapter = new ContactsAdapter(new ArrayList<>());
        Checks.requireNonNull(adapter);
        return adapter;
    }

    /**
     * Replaces the vibrating channel pair with a non-vibrating pair; createVibrationChannels does
     * the reverse, so only one pair exists after either call.
     */
    public static void createNoVibrationChannels(Context context) {
        NotificationManager mNotificationManager = (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);

        mNotificationManager.deleteNotificationChannel("signet_notification_180004092021");
        mNotificationManager.deleteNotificationChannel("signet_alert_notification_180004092021");

        // Two passes: i == 0 builds the normal channel at default importance, i == 1 builds the
        // alert channel at high importance.
        for (int i = 0; i < 2; i ++) {
            String channelId = i == 0 ? "signet_notification_no_vibration" : "signet_alert_notification_no_vibration";
            CharSequence name = i == 0 ? "Messenger" : "Messenger Alert";
            int importance = i == 0 ? NotificationManager.IMPORTANCE_DEFAULT : NotificationManager.IMPORTANCE_HIGH;

            NotificationChannel mChannel = new NotificationChannel(channelId, name, importance);
            mChannel.setDescription("Messenger Notification");
            mChannel.enableVibration(true);
            mChannel.enableLights(true);
            mChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            mChannel.setSound(null, null);
            // The pattern holds only a zero delay, so no vibration period follows even though
            // vibration is enabled on the channel.
            mChannel.setVibrationPattern(new long[]{0});
            mNotificationManager.createNotificationChannel(mChannel);
        }
    }

    /**
     * All broadcasts here share one local action and one int key for the message type, so
     * receivers tell them apart by that code; here code 14 carries the int count as the payload.
     */
    public static void broadcastBadgeCount(Context context, int count) {
        Intent intent = new Intent("PKTDV");
        Bundle bundle = new Bundle();
        bundle.putInt("CVMNM", 14);
        bundle.putInt("CDEEO", count);
        intent.putExtras(bundle);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Type code 7, with the contact as a Parcelable under the shared payload key.
     */
    public static void broadcastContactUpdate(Context context, Contacts item) {
        Intent intent = new Intent("PKTDV");
        Bundle bundle = new Bundle();
        bundle.putInt("CVMNM", 7);
        bundle.putParcelable("CDEEO", item);
        intent.putExtras(bundle);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Type code 1, with the call object under the same payload key.
     */
    public static void broadcastCallUpdate(Context context, SipObjectCall item) {
        Intent intent = new Intent("PKTDV");
        Bundle bundle = new Bundle();
        bundle.putInt("CVMNM", 1);
        bundle.putParcelable("CDEEO", item);
        intent.putExtras(bundle);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Type code 6; putBoolean takes a primitive, so a null status unboxes and throws
     * NullPointerException before anything is sent.
     */
    public static void broadcastContactStatus(Context context, Boolean  status, Contacts item) {
        Intent intent = new Intent("PKTDV");
        Bundle bundle = CommonHelpers.createIntBundle("CVMNM", 6);
        bundle.putBoolean("QFHXK", status);
        bundle.putParcelable("CDEEO", item);
        intent.putExtras(bundle);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * This method is used to cancel previously shown {@link Notification}
     *
     * @param context Context
     * @param messageId String
     */
    public static void cancelNotification(Context context, String messageId) {
        // The ID must match the one used when the notification was posted: the hash of
        // messageId plus 100000.
        int notificationId = messageId.hashCode() + 100000;
        // Only active notifications whose group key contains the group name are counted, together
        // with how many of them carry this message's ID.
        NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(context);
        NotificationManager notifManager = (NotificationManager) context.getSystemService(
                Context.NOTIFICATION_SERVICE);
        StatusBarNotification[] notifications = notifManager.getActiveNotifications();
        int countNormalNotifications = 0;
        int cancelCount = 0;
        for (StatusBarNotification notif : notifications) {
            if (notif.getGroupKey().contains("SIGNET_NOTIFICATION_GROUP")) {
                countNormalNotifications ++;
                if (notif.getId() == notificationId) {
                    cancelCount += 1;
                }
            }
        }
        // Example: the summary plus this message make two, so only the summary ID is cancelled;
        // with the summary and two messages the count is three, and only this message's ID is
        // cancelled.
        if (countNormalNotifications == 2 && cancelCount > 0) {
            // Only the group summary and this message are left, so the summary goes too.
            notifManager.cancel(1241761595);
        } else {
            notificationManagerCompat.cancel(notificationId);
        }

    }

    /**
     * Appends content to one file per prefix per local day, named prefix_DD-MM-YYYY.txt, in
     * files/log/<sessionId>. No line break is added, so callers must supply their own separators.
     */
    public static final void writeLogFile(String prefix, Context context, String content) {
        try {
            // Locale.US keeps the date digits and separators the same on every device language, so
            // each day always maps to one file name.
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
            dateFormat.setTimeZone(TimeZone.getDefault());
            String fileNameStamp = dateFormat.format(new Date(System.currentTimeMillis()));
            String fileName = prefix + "_" + fileNameStamp + ".txt";
            File logDir = new File(context.getFilesDir().getAbsolutePath()
                    + "/log/" +
                    AppState.sessionId);
            // The result of mkdirs is ignored; if the folder could not be made, createNewFile
            // below throws into the inner catch.
            if(!logDir.exists()){
                logDir.mkdirs();
            }
            File logFile = new File(logDir, fileName);
            try {
                if (!logFile.exists()) {
                    logFile.createNewFile();
                }
                // Appends UTF-8 text through the Kotlin standard library; failures while creating
                // or writing the file go to Checks.handleFailure, while earlier failures, such as
                // with the files directory, are only printed.
                kotlin.io.FilesKt.appendText(logFile, content, kotlin.text.Charsets.UTF_8);
            } catch (Throwable t) {
                Checks.handleFailure(t);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Mirror of createNoVibrationChannels: it removes the silent pair and creates the vibrating
     * pair with the same names and importances.
     */
    public static void createVibrationChannels(Context context) {
        NotificationManager mNotificationManager = (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);

        mNotificationManager.deleteNotificationChannel("signet_notification_no_vibration");
        mNotificationManager.deleteNotificationChannel("signet_alert_notification_no_vibration");

        for (int i = 0; i < 2; i ++) {
            String channelId = i == 0 ? "signet_notification_180004092021" : "signet_alert_notification_180004092021";
            CharSequence name = i == 0 ? "Messenger" : "Messenger Alert";
            int importance = i == 0 ? NotificationManager.IMPORTANCE_DEFAULT : NotificationManager.IMPORTANCE_HIGH;

            NotificationChannel mChannel = new NotificationChannel(channelId, name, importance);
            mChannel.setDescription("Messenger Notification");
            mChannel.enableVibration(true);
            mChannel.enableLights(true);
            mChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            mChannel.setSound(null, null);
            // No delay, then 200 ms of vibration, the same pattern createDefaultChannel uses when
            // vibration is on.
            mChannel.setVibrationPattern(new long[]{ 0, 200});
            mNotificationManager.createNotificationChannel(mChannel);
        }
    }

    /**
     * Type code 4; unlike the others, the payload is a String under its own key.
     */
    public static void broadcastMessageId(Context context, String messageId) {
        Intent intent = new Intent("PKTDV");
        Bundle bundle = new Bundle();
        bundle.putInt("CVMNM", 4);
        bundle.putString("VUIID", messageId);
        intent.putExtras(bundle);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Returns false only when some process at foreground importance lists this package; otherwise
     * true. A null process list returns false, while an empty list returns true.
     */
    public static boolean isAppInBackground(Context context) {
        boolean isInBackground = true;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningProcesses = am.getRunningAppProcesses();
        if (runningProcesses == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo processInfo : runningProcesses) {
            if (processInfo.importance ==
                    ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                for (String activeProcess : processInfo.pkgList) {
                    if (activeProcess.equals(context.getPackageName())) {
                        isInBackground = false;
                    }
                }
            }
        }

        return isInBackground;
    }

    /**
     * Type code 12 with no payload beyond the code.
     */
    public static void broadcastRefresh(Context context) {
        Intent intent = new Intent("PKTDV");
        Bundle bundle = new Bundle();
        bundle.putInt("CVMNM", 12);
        intent.putExtras(bundle);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Type code 10, also with no payload.
     */
    public static void broadcastSync(Context context) {
        Intent intent = new Intent("PKTDV");
        Bundle bundle = new Bundle();
        bundle.putInt("CVMNM", 10);
        intent.putExtras(bundle);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
