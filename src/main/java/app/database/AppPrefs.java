/*
 * Keeps the app's settings and sync bookkeeping in a key-value store inherited from
 * PreferenceStore, with typed getters and setters for each setting. Some keys are global. Others
 * append the current account name from AppState, so the same method reads a different entry once
 * the signed-in account changes. Most getters catch any failure and return a fixed fallback, and
 * most setters catch and drop failures, while methods declaring throws Exception pass the store's
 * error on to the caller. Many later methods are alternate names that forward to an earlier
 * accessor and so share its key, and the overrides at the end turn the store's checked failures
 * into IllegalStateException.
 */
package app.database;

import android.content.Context;
import android.text.TextUtils;

import com.galdarel.messenger.R;

import app.data.prefs.PreferenceStore;
import app.ui.util.AppUtils;
import app.ui.util.DeviceUtils;
import app.ui.util.StringUtils;
import app.util.AppState;

/**
 * Calls written as super.getX or super.putX go straight to PreferenceStore and skip the unchecked
 * overrides declared at the end, so their failures are handled by each method's own try block.
 * Unqualified calls, such as putBoolean in setVibrateEnabled or getBoolean in isSoundEnabled, go
 * through those overrides instead.
 */
public class AppPrefs extends PreferenceStore {
    /**
     * Shared instance slot. Nothing in this class assigns it, so as a static reference it stays
     * null until something stores an AppPrefs in it.
     */
    public static AppPrefs instance;

    /**
     * The unqualified putBoolean resolves to this class's override, so a store failure arrives as
     * an unchecked IllegalStateException rather than as the checked exception the signature
     * declares.
     */
    public void setVibrateEnabled(boolean enabled) throws Exception {
        putBoolean("app_setting_vibrate", enabled);
    }

    public AppPrefs(Context context) {
        super(context);
    }

    /**
     * Reads the int written by setPassCodeBiometrics. Any failure reads as 0.
     */
    public int getBiometricsUse() {
        try {
            return super.getInt("pref_key_pass_code_use_biometrics");
        } catch (Exception ex) {
            // The message is fetched and discarded, so the failure leaves no trace and the caller
            // only sees the fallback value. The same pattern recurs through the class.
            ex.getMessage();
            return 0;
        }
    }

    /**
     * Per-account key: AppUtils.formatString builds it from a string resource and
     * AppState.getAccountName(). A hash stored under one account is therefore not seen by another,
     * and getPhonebookServerHash must run under the same account to read it back.
     */
    public void setPhonebookServerHash(String phonebookServerHash) {
        try {
            super.putString(AppUtils.formatString(R.string.key_phonebook_server_hash, AppState.getAccountName()), phonebookServerHash);
        } catch (Exception ex) {
            ex.getMessage();
        }
    }

    public String getNewestVersionName() {
        try {
            return super.getString("pref_key_newest_version_name");
        } catch (Exception ex) {
            ex.getMessage();
            return "";
        }
    }

    /**
     * Writes the per-account key that getDocumentName reads. The numeric id written by
     * setTempDocumentsIdFileInSectionValue lives under a separate key.
     */
    public void setTempDocumentsFileInSection(String idFile) {
        try {
            // String.format turns a null account name into the text "null". Calls made while no
            // account is set therefore all share one key ending in "_null".
            super.putString(String.format("pref_key_key_temp_documents_file_in_section_%s", AppState.getAccountName()), idFile);
        } catch (Exception ex) {
            ex.getMessage();
        }
    }

    /**
     * Per-account page marker for contacts, also returned by getPageToken and getContactsPage. An
     * empty string comes back on failure.
     */
    public String getNextPageContacts() {
        try {
            return super.getString(AppUtils.formatString(R.string.key_next_page_contacts, AppState.getAccountName()));
        } catch (Exception ex) {
            ex.getMessage();
            return "";
        }
    }

    /**
     * The unqualified putString goes through the override. Its IllegalStateException is still an
     * Exception, so it is caught here and printed rather than dropped silently.
     */
    public void setFirebaseToken(String toke) {
        try {
            putString("pref_token_firebase", toke);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Per-account page marker for conversations. setLastSyncToken writes this key, not the
     * contacts one.
     */
    public String getNextPageConversations() {
        try {
            return super.getString(AppUtils.formatString(R.string.key_next_page_conversations, AppState.getAccountName()));
        } catch (Exception ex) {
            ex.getMessage();
            return "";
        }
    }

    /**
     * putString resolves to the override, so a failed write surfaces as IllegalStateException, not
     * as the declared checked exception.
     */
    public void setUserName(String userName) throws Exception {
        putString("user_name", userName);
    }

    /**
     * Stays false until setNotificationPermissionDeniedFirstTimeFlag writes true. A missing key
     * and a failure both read as false.
     */
    public boolean isNotificationPermissionDeniedFirstTime() {
        try {
            return super.getBoolean("pref_key_notification_permission_denied_first_time", false);
        } catch (Exception ex) {
            ex.getMessage();
            return false;
        }
    }

    /**
     * Global flag. hasNotificationRequested returns the same value.
     */
    public boolean isNotificationPermissionPrompted() {
        try {
            return super.getBoolean("pref_key_notification_permission_prompted", false);
        } catch (Exception ex) {
            ex.getMessage();
            return false;
        }
    }

    /**
     * Uses PreferenceStore's single-argument getInt, so what a never-written key returns is
     * decided there. Only a failure is mapped to 0 here.
     */
    public int getNotificationStatus() {
        try {
            return super.getInt("notification_status");
        } catch (Exception ex) {
            ex.getMessage();
            return 0;
        }
    }

    /**
     * Global counter, written by setNumberChangePass. 0 on failure.
     */
    public int getNumberChangePass() {
        try {
            return super.getInt("number_change_pass");
        } catch (Exception ex) {
            ex.getMessage();
            return 0;
        }
    }

    /**
     * Returns the stored form written by setPassCodeAppLock: either the encoded passcode or an
     * empty string, not the value passed to the setter. An empty string also comes back on
     * failure.
     */
    public String getPassCodeAppLock() {
        try {
            return super.getString("pref_key_pass_code_app_lock");
        } catch (Exception ex) {
            ex.getMessage();
            return "";
        }
    }

    /**
     * Same per-account key as setPhonebookServerHash. getSuggestHash and getContactsHash both
     * return this value.
     */
    public String getPhonebookServerHash() {
        try {
            return super.getString(AppUtils.formatString(R.string.key_phonebook_server_hash, AppState.getAccountName()));
        } catch (Exception ex) {
            ex.getMessage();
            return "";
        }
    }

    /**
     * Single-argument read on super with no catch, so a store failure reaches the caller as the
     * checked exception.
     */
    public boolean isPushCallState() throws Exception {
        return super.getBoolean("state_push_call");
    }

    public boolean isRegisterState() throws Exception {
        return super.getBoolean("state_register");
    }

    /**
     * A never-written key reads as true, but a failure reads as false, so a store that cannot be
     * read turns the suggestion off rather than on.
     */
    public boolean isAlwaysSuggestTopFilePassword() {
        try {
            return super.getBoolean("pref_key_alert_always_suggest_top_file_password", true);
        } catch (Exception ex) {
            ex.getMessage();
            return false;
        }
    }

    /**
     * Same split as the previous getter: true when never written, false on failure.
     */
    public boolean isSuggestTopFilePassword() {
        try {
            return super.getBoolean("pref_key_suggest_top_file_password", true);
        } catch (Exception ex) {
            ex.getMessage();
            return false;
        }
    }

    /**
     * Per-account int, also read as getContactSyncMode and getSyncState. 0 on failure.
     */
    public int getSyncContact() {
        try {
            return super.getInt(AppUtils.formatString(R.string.key_sync_contact, AppState.getAccountName()));
        } catch (Exception ex) {
            ex.getMessage();
            return 0;
        }
    }

    /**
     * Per-account id with -1 on failure. The matching writer is
     * setTempDocumentsIdFileInSectionValue, and getDocumentId forwards here.
     */
    public long getTempDocumentsIdFileInSection() {
        try {
            return super.getLong(String.format("pref_key_key_temp_documents_id_file_in_section_%s", AppState.getAccountName()));
        } catch (Exception ex) {
            ex.getMessage();
            return -1;
        }
    }

    /**
     * Global float, 0.0f on failure. getTextScale returns the same value.
     */
    public float getTextSizePostDetail() {
        try {
            return super.getFloat("pref_key_text_size_post_detail_default");
        } catch (Exception ex) {
            ex.getMessage();
            return 0.0f;
        }
    }

    /**
     * Global int with -1 on failure. Several alias getters below read this same key.
     */
    public int getThemeMode() {
        try {
            return super.getInt("pref_key_theme_mode");
        } catch (Exception ex) {
            ex.getMessage();
            return -1;
        }
    }

    /**
     * A failure yields 5, not 0, so the app-lock time falls back to 5 whenever the store cannot be
     * read.
     */
    public int getTimeAppLock() {
        try {
            return super.getInt("pref_key_time_app_lock");
        } catch (Exception ex) {
            ex.getMessage();
            return 5;
        }
    }

    /**
     * Global key with 0 on failure. It is written by setTimeDiffServer, setTimeDiff and
     * setTimeOffset, and read again by getTimeDiff and getNetworkTimeOffset.
     */
    public long getTimeDiffServer() {
        try {
            return super.getLong("time_diff_server");
        } catch (Exception ex) {
            ex.getMessage();
            return 0;
        }
    }

    /**
     * Per-account, -1 on failure. getRecentFileExpiryMinutes returns this value.
     */
    public int getTimeSaveFile() {
        try {
            return super.getInt(AppUtils.formatString(R.string.time_save_file, AppState.getAccountName()));
        } catch (Exception ex) {
            ex.getMessage();
            return -1;
        }
    }

    /**
     * Per-account, -1 on failure. getMessageExpiryMinutes and getTimeSaveCount both return this
     * value.
     */
    public int getTimeSaveMsg() {
        try {
            return super.getInt(AppUtils.formatString(R.string.time_save_msg, AppState.getAccountName()));
        } catch (Exception ex) {
            ex.getMessage();
            return -1;
        }
    }

    /**
     * Global key with -1 on failure. getPreviousTimeServer and getBootTimeOffset return this same
     * stored value.
     */
    public long getTimeServer() {
        try {
            return super.getLong("pref_key_time_server");
        } catch (Exception ex) {
            ex.getMessage();
            return -1;
        }
    }

    /**
     * Reads the per-account key written by setTimeSyncContact, setLastContactSyncTime and
     * setPhoneBookSyncTime, falling back to 0. This key is separate from the one read by
     * getTimeSynchronizedContact.
     */
    public long getTimeSyncContact() {
        try {
            return super.getLong(AppUtils.formatString(R.string.key_time_sync_contact, AppState.getAccountName()));
        } catch (Exception ex) {
            ex.getMessage();
            return 0;
        }
    }

    /**
     * Reads a second per-account key, written by setTimeSynchronizedContact and setLastSyncTime.
     * Its fallback is -1, not 0.
     */
    public long getTimeSynchronizedContact() {
        try {
            return super.getLong(AppUtils.formatString(R.string.time_synchronized_contact, AppState.getAccountName()));
        } catch (Exception ex) {
            ex.getMessage();
            return -1;
        }
    }

    /**
     * Per-account key built with String.format. 0 on failure.
     */
    public long getUploadFileQos() {
        try {
            return super.getLong(String.format("pref_key_upload_file_qos_%s", AppState.getAccountName()));
        } catch (Exception ex) {
            ex.getMessage();
            return 0;
        }
    }

    /**
     * Reports the outcome as a number: 1 once the write returns, -1 if anything in the try throws.
     */
    public int setAppFirstUseSyncContact(Boolean appFirstUse) {
        try {
            super.putBoolean(AppUtils.formatString(R.string.key_app_first_use_sync_contact, AppState.getAccountName()), appFirstUse);
            return 1;
        } catch (Exception ex) {
            ex.getMessage();
            return -1;
        }
    }

    /**
     * Calls super directly without a catch, so a failed write propagates as the checked exception.
     */
    public void setTextSizePostDetail(float textSize) throws Exception {
        super.putFloat("pref_key_text_size_post_detail_default", textSize);
    }

    /**
     * Per-account int. getFilterPhoneBook maps negative stored values to 0.
     */
    public void setFilterPhoneBook(int filterPhoneBook) {
        try {
            super.putInt(AppUtils.formatString(R.string.key_filter_phone_book, AppState.getAccountName()), filterPhoneBook);
        } catch (Exception ex) {
            ex.getMessage();
        }
    }

    /**
     * Per-account long. getFetchListBotDiff falls back to 1, not 0.
     */
    public void setFetchListBotDiff(long fetchListBot) {
        try {
            super.putLong(AppUtils.formatString(R.string.key_fetch_list_bot_diff, AppState.getAccountName()), fetchListBot);
        } catch (Exception ex) {
            ex.getMessage();
        }
    }

    /**
     * Global flag, also written by setTimeSynced and setTimeSyncSuccess. isApiDiffTime treats a
     * never-written key as true.
     */
    public void setApiDiffTime(boolean apiDiff) {
        try {
            super.putBoolean("pref_key_api_diff_time", apiDiff);
        } catch (Exception ex) {
            ex.getMessage();
        }
    }

    /**
     * this.getBoolean is the two-argument override, which already returns the default on failure.
     * A never-written key reads as true.
     */
    public boolean isNotificationEnabled() {
        try {
            return this.getBoolean("app_setting_notification", true);
        } catch (Exception ex) {
            ex.getMessage();
            return true;
        }
    }

    /**
     * Per-account key built with String.format. 0 on failure; getLastVacuumTime forwards here.
     */
    public long getVacuumDbTime() {
        try {
            return super.getLong(String.format("pref_vacuum_db_%s", AppState.getAccountName()));
        } catch (Exception ex) {
            ex.getMessage();
            return 0;
        }
    }

    /**
     * Global int, read back by getMinVersionCode and getVersionCode.
     */
    public void setMinVersionCode(int versionCode) {
        try {
            super.putInt("pref_key_min_version_code", versionCode);
        } catch (Exception ex) {
            ex.getMessage();
        }
    }

    /**
     * Global long, read back by getElapsedTime and getBootElapsedBase. Both give -1 on failure.
     */
    public void setElapsedTime(long elapsedTime) {
        try {
            super.putLong("pref_key_elapsed_time", elapsedTime);
        } catch (Exception ex) {
            ex.getMessage();
        }
    }

    public void setAutoSyncContact(Boolean autoSyncContact) {
        try {
            super.putBoolean(AppUtils.formatString(R.string.key_auto_sync_contact, AppState.getAccountName()), autoSyncContact);
        } catch (Exception ex) {
            ex.getMessage();
        }
    }

    /**
     * Declares throws Exception but catches everything, so callers never see a failed write.
     */
    public void setFloat(String key, float value) throws Exception {
        try {
            super.putFloat(key, value);
        } catch (Exception ex) {
            ex.getMessage();
        }
    }

    /**
     * The raw setters write the key exactly as passed, without the account suffix that the named
     * per-account setters add.
     */
    public void setInt(String key, int value) {
        try {
            super.putInt(key, value);
        } catch (Exception ex) {
            ex.getMessage();
        }
    }

    /**
     * Used by the per-account helpers near the end, which build their own suffixed key before
     * calling it.
     */
    public void setLong(String key, long value) {
        try {
            super.putLong(key, value);
        } catch (Exception ex) {
            ex.getMessage();
        }
    }

    /**
     * Same effect as putRawString: the key is written as passed and failures are dropped.
     */
    public void setString(String key, String value) {
        try {
            super.putString(key, value);
        } catch (Exception ex) {
            ex.getMessage();
        }
    }

    /**
     * Global flag. A failure propagates as the checked exception.
     */
    public void setAutoStart(boolean autoStart) throws Exception {
        super.putBoolean("app_pref_key_auto_start", autoStart);
    }

    /**
     * Default true both for a never-written key and on failure.
     */
    public boolean isSoundEnabled() {
        try {
            return this.getBoolean("app_setting_sound", true);
        } catch (Exception ex) {
            ex.getMessage();
            return true;
        }
    }

    /**
     * Overrides the two-argument read, so every unqualified getBoolean(key, default) in this class
     * gets defValue back on any failure. Calls written as super.getBoolean(key, default) bypass
     * this method.
     */
    @Override
    public boolean getBoolean(String key, boolean defValue) {
        try {
            return super.getBoolean(key, defValue);
        } catch (Exception ex) {
            ex.getMessage();
            return defValue;
        }
    }

    /**
     * Global token, written by setFirebaseToken. An empty string on failure.
     */
    public String getFirebaseToken() {
        try {
            return super.getString("pref_token_firebase");
        } catch (Exception ex) {
            ex.getMessage();
            return "";
        }
    }

    /**
     * Writes the int that getBiometricsUse reads. A failure propagates.
     */
    public void setPassCodeBiometrics(int status) throws Exception {
        super.putInt("pref_key_pass_code_use_biometrics", status);
    }

    /**
     * Per-account long. getLastTimeSaveMessage returns 0 on failure.
     */
    public void setLastTimeSaveMessage(long time) {
        try {
            super.putLong(AppUtils.formatString(R.string.key_last_time_save_message, AppState.getAccountName()), time);
        } catch (Exception ex) {
            ex.getMessage();
        }
    }

    /**
     * Per-account flag, read back by getConnectivity and isToggleOn.
     */
    public void setConnectivity(Boolean isConnect) {
        try {
            super.putBoolean(AppUtils.formatString(R.string.key_connectivity, AppState.getAccountName()), isConnect);
        } catch (Exception ex) {
            ex.getMessage();
        }
    }

    /**
     * Same effect as setString: raw key, failures dropped.
     */
    public void putRawString(String key, String value) {
        try {
            super.putString(key, value);
        } catch (Exception ex) {
            ex.getMessage();
        }
    }

    /**
     * Per-account flag under a string-resource key.
     */
    public void setAppFirstUse(boolean appFirstUse) {
        try {
            super.putBoolean(AppUtils.formatString(R.string.key_app_first_use, AppState.getAccountName()), appFirstUse);
        } catch (Exception ex) {
            ex.getMessage();
        }
    }

    /**
     * Default true for a never-written key and on failure. isVibrationEnabled forwards here.
     */
    public boolean isVibrateEnabled() {
        try {
            return this.getBoolean("app_setting_vibrate", true);
        } catch (Exception ex) {
            ex.getMessage();
            return true;
        }
    }

    /**
     * Per-account int, written by setTypeSaveSuggestFriends and setCheckMode. 0 on failure.
     */
    public int getTypeSaveSuggestFriends() {
        try {
            return super.getInt(AppUtils.formatString(R.string.key_type_save_suggest_friends, AppState.getAccountName()));
        } catch (Exception ex) {
            ex.getMessage();
            return 0;
        }
    }

    /**
     * Returns a boxed Boolean, but the super call yields a primitive and the catch returns false,
     * so the result is never null and isAutoSyncEnabled can unbox it.
     */
    public Boolean getAutoSyncContact() {
        try {
            return super.getBoolean(AppUtils.formatString(R.string.key_auto_sync_contact, AppState.getAccountName()), false);
        } catch (Exception ex) {
            ex.getMessage();
            return false;
        }
    }

    /**
     * Global counter read by getNumberChangePass. A failure propagates.
     */
    public void setNumberChangePass(int numberChangePass) throws Exception {
        super.putInt("number_change_pass", numberChangePass);
    }

    /**
     * Per-account long.
     */
    public void setSaveMsgId(long threadId) {
        try {
            super.putLong(AppUtils.formatString(R.string.key_save_msg_id, AppState.getAccountName()), threadId);
        } catch (Exception ex) {
            ex.getMessage();
        }
    }

    /**
     * Global flag read by isHdImages and its aliases. A failure propagates.
     */
    public void setHdImages(Boolean isHdImage) throws Exception {
        super.putBoolean("is_hd_images", isHdImage);
    }

    /**
     * Same write as setString, but a failure propagates as the checked exception instead of being
     * dropped.
     */
    public void setStringEntry(String key, String value) throws Exception {
        super.putString(key, value);
    }

    /**
     * Per-account flag, read back by getTipTopFile, isTopFileTipChecked and hasShownTopFileTip.
     */
    public void setTipTopFile(boolean tipTopFile) {
        try {
            super.putBoolean(String.format("pref_key_tip_topfile_%s", AppState.getAccountName()), tipTopFile);
        } catch (Exception ex) {
            ex.getMessage();
        }
    }

    /**
     * Global user name. getSessionIdValue and getUsername return it, and setAccountName writes it.
     */
    public String getUserName() {
        try {
            return super.getString("user_name");
        } catch (Exception ex) {
            ex.getMessage();
            return "";
        }
    }

    /**
     * Default false for a never-written key and on failure.
     */
    public Boolean getTipTopFile() {
        try {
            return super.getBoolean(String.format("pref_key_tip_topfile_%s", AppState.getAccountName()), false);
        } catch (Exception ex) {
            ex.getMessage();
            return false;
        }
    }

    /**
     * Per-account int, also written by setSyncMode.
     */
    public void setSyncContact(int counter) {
        try {
            super.putInt(AppUtils.formatString(R.string.key_sync_contact, AppState.getAccountName()), counter);
        } catch (Exception ex) {
            ex.getMessage();
        }
    }

    /**
     * Writes the per-account id that getTempDocumentsIdFileInSection and getDocumentId read.
     */
    public void setTempDocumentsIdFileInSectionValue(long idFile) {
        try {
            super.putLong(String.format("pref_key_key_temp_documents_id_file_in_section_%s", AppState.getAccountName()), idFile);
        } catch (Exception ex) {
            ex.getMessage();
        }
    }

    /**
     * Global login flag, also written by setEnabled. A failure propagates.
     */
    public void setLoggedIn(Boolean isLogin) throws Exception {
        super.putBoolean("is_login", isLogin);
    }

    /**
     * Per-account flag, also written by setScanDocumentEnabled.
     */
    public void setCropAfterEachShoot(boolean cropAfterEachShoot) {
        try {
            super.putBoolean(String.format("pref_key_enable_crop_after_each_shoot_%s", AppState.getAccountName()), cropAfterEachShoot);
        } catch (Exception ex) {
            ex.getMessage();
        }
    }

    /**
     * A never-written key and a failure both read as true.
     */
    public boolean isApiDiffTime() {
        try {
            return super.getBoolean("pref_key_api_diff_time", true);
        } catch (Exception ex) {
            ex.getMessage();
            return true;
        }
    }

    /**
     * Per-account, default false.
     */
    public Boolean getConnectivity() {
        try {
            return super.getBoolean(AppUtils.formatString(R.string.key_connectivity, AppState.getAccountName()), false);
        } catch (Exception ex) {
            ex.getMessage();
            return false;
        }
    }

    /**
     * Global flag read by isPushCallState. setCallPushReceived forwards here.
     */
    public void setPushCallState(Boolean isShow) throws Exception {
        super.putBoolean("state_push_call", isShow);
    }

    /**
     * Generic string read under the key as given, with an empty string on failure. getStoredString
     * and getStringByKey behave the same way, and several ringtone aliases forward here.
     */
    public String getRawString(String key) {
        try {
            return super.getString(key);
        } catch (Exception ex) {
            ex.getMessage();
            return "";
        }
    }

    /**
     * Global int, also written by setNightMode and setFontSizeIndex.
     */
    public void setThemeMode(int themeMode) {
        try {
            super.putInt("pref_key_theme_mode", themeMode);
        } catch (Exception ex) {
            ex.getMessage();
        }
    }

    /**
     * A failure propagates as the checked exception.
     */
    public void setTimeDiffServer(long timeDiff) throws Exception {
        super.putLong("time_diff_server", timeDiff);
    }

    /**
     * Uses the single-argument getBoolean, so a never-written key gives whatever PreferenceStore
     * returns for it, while a failure gives true. isScanDocumentEnabled and isManualCropEnabled
     * both return this value.
     */
    public boolean isCropAfterEachShoot() {
        try {
            return super.getBoolean(String.format("pref_key_enable_crop_after_each_shoot_%s", AppState.getAccountName()));
        } catch (Exception ex) {
            ex.getMessage();
            return true;
        }
    }

    /**
     * -1 on failure. getLastMediaTimeId and getLastLogUploadTime read through it.
     */
    public long getRawLong(String key) {
        try {
            return super.getLong(key);
        } catch (Exception ex) {
            ex.getMessage();
            return -1;
        }
    }

    /**
     * Per-account hash under key_contact_hash. Despite the similar name, getContactsHash reads a
     * different key.
     */
    public String getContactHash() {
        try {
            return super.getString(AppUtils.formatString(R.string.key_contact_hash, AppState.getAccountName()));
        } catch (Exception ex) {
            ex.getMessage();
            return "";
        }
    }

    /**
     * Global int read by getTimeAppLock. A failure is printed rather than dropped.
     */
    public void setTimeAppLock(int appLock) {
        try {
            super.putInt("pref_key_time_app_lock", appLock);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Global long, also written by setServerTime.
     */
    public void setTimeServer(long timeServer) {
        try {
            super.putLong("pref_key_time_server", timeServer);
        } catch (Exception ex) {
            ex.getMessage();
        }
    }

    /**
     * Global flag read by isRegisterState. A failure propagates.
     */
    public void setRegisterState(Boolean isShow) throws Exception {
        super.putBoolean("state_register", isShow);
    }

    /**
     * Global flag read by isNewRequestAddContact.
     */
    public void setNewRequestAddContact(boolean isShow) throws Exception {
        super.putBoolean("new_request_add_contact", isShow);
    }

    public boolean isAutoSyncContactSet() {
        // Returns true only when reading the key as a string gives a non-empty value. If either
        // lookup throws, the catch returns false.
        boolean isEmpty;
        try {
            String key = AppUtils.formatString(R.string.key_auto_sync_contact, AppState.getAccountName());
            // The first lookup's result is not used
            StringUtils.isEmpty(super.getString(key));
            isEmpty = StringUtils.isEmpty(super.getString(key));
        } catch (Exception ex) {
            ex.getMessage();
            return false;
        }
        return !isEmpty;
    }

    /**
     * Global key, not per-account, so it holds one value shared by all accounts on the device.
     */
    public String getConversationActive() {
        try {
            return super.getString("pref_key_conversation_active");
        } catch (Exception ex) {
            ex.getMessage();
            return "";
        }
    }

    public String getStoredString(String key) {
        try {
            return super.getString(key);
        } catch (Exception ex) {
            ex.getMessage();
            return "";
        }
    }

    /**
     * Per-account int, also written by setTimeSaveValue.
     */
    public void setTimeSaveFile(int time) {
        try {
            super.putInt(AppUtils.formatString(R.string.time_save_file, AppState.getAccountName()), time);
        } catch (Exception ex) {
            ex.getMessage();
        }
    }

    /**
     * Writes the key read by getTimeSyncContact, not the one read by getTimeSynchronizedContact.
     */
    public void setTimeSyncContact(long timeSync) {
        try {
            super.putLong(AppUtils.formatString(R.string.key_time_sync_contact, AppState.getAccountName()), timeSync);
        } catch (Exception ex) {
            ex.getMessage();
        }
    }

    /**
     * Per-account flag, also written by setFirstSync.
     */
    public void setIsFirstSyncContacts(boolean isFirstSync) {
        try {
            super.putBoolean(AppUtils.formatString(R.string.key_is_first_sync_contacts, AppState.getAccountName()), isFirstSync);
        } catch (Exception ex) {
            ex.getMessage();
        }
    }

    /**
     * A never-written key reads as true, while a failure reads as false. isPhoneBookSynced negates
     * this result.
     */
    public boolean isFirstSyncContacts() {
        try {
            return super.getBoolean(AppUtils.formatString(R.string.key_is_first_sync_contacts, AppState.getAccountName()), true);
        } catch (Exception ex) {
            ex.getMessage();
            return false;
        }
    }

    /**
     * 0 on failure.
     */
    public int getRawInt(String key) {
        try {
            return super.getInt(key);
        } catch (Exception ex) {
            ex.getMessage();
            return 0;
        }
    }

    /**
     * Global, read back by getDbName.
     */
    public String getDatabaseName() {
        try {
            return super.getString("database_name");
        } catch (Exception ex) {
            ex.getMessage();
            return "";
        }
    }

    /**
     * Per-account int, also written by setTimeSaveMessage.
     */
    public void setTimeSaveMsg(int time) {
        try {
            super.putInt(AppUtils.formatString(R.string.time_save_msg, AppState.getAccountName()), time);
        } catch (Exception ex) {
            ex.getMessage();
        }
    }

    /**
     * Per-account long, also written by setLastSyncTime.
     */
    public void setTimeSynchronizedContact(long timeSync) {
        try {
            super.putLong(AppUtils.formatString(R.string.time_synchronized_contact, AppState.getAccountName()), timeSync);
        } catch (Exception ex) {
            ex.getMessage();
        }
    }

    /**
     * Global flag. A failure is printed.
     */
    public void setHaveSeenNewContact(boolean isSee) {
        try {
            super.putBoolean("is_have_seen_new_contact", isSee);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Per-account, default false.
     */
    public boolean isMigrateTotalUnread() {
        try {
            return super.getBoolean(String.format("pref_key_migrate_total_unread_%s", AppState.getAccountName()), false);
        } catch (Exception ex) {
            ex.getMessage();
            return false;
        }
    }

    /**
     * Falls back to 1 on failure, unlike most long getters here, which fall back to 0 or -1.
     */
    public long getFetchListBotDiff() {
        try {
            return super.getLong(AppUtils.formatString(R.string.key_fetch_list_bot_diff, AppState.getAccountName()));
        } catch (Exception ex) {
            ex.getMessage();
            return 1;
        }
    }

    public String getStringByKey(String key) {
        try {
            return super.getString(key);
        } catch (Exception ex) {
            ex.getMessage();
            return "";
        }
    }

    /**
     * Per-account int read by getTypeSaveSuggestFriends.
     */
    public void setTypeSaveSuggestFriends(int status) {
        try {
            super.putInt(AppUtils.formatString(R.string.key_type_save_suggest_friends, AppState.getAccountName()), status);
        } catch (Exception ex) {
            ex.getMessage();
        }
    }

    /**
     * Per-account long read by getUploadFileQos.
     */
    public void setUploadFileQos(long uploadFileQos) {
        try {
            super.putLong(String.format("pref_key_upload_file_qos_%s", AppState.getAccountName()), uploadFileQos);
        } catch (Exception ex) {
            ex.getMessage();
        }
    }

    /**
     * Global flag, also written by setSyncRequested.
     */
    public void setShouldFetchPhoneBook(boolean shouldFetchPhoneBook) {
        try {
            super.putBoolean("pref_key_should_fetch_phone_book", shouldFetchPhoneBook);
        } catch (Exception ex) {
            ex.getMessage();
        }
    }

    /**
     * Global flag, default false.
     */
    public boolean isBannerSyncContacts() {
        try {
            return super.getBoolean("pref_key_banner_sync_contacts", false);
        } catch (Exception ex) {
            ex.getMessage();
            return false;
        }
    }

    /**
     * 0.0f on failure. The font-size getters below read through it with caller-built keys.
     */
    public float getRawFloat(String key) {
        try {
            return super.getFloat(key);
        } catch (Exception ex) {
            ex.getMessage();
            return 0.0f;
        }
    }

    /**
     * -1 on failure.
     */
    public long getElapsedTime() {
        try {
            return super.getLong("pref_key_elapsed_time");
        } catch (Exception ex) {
            ex.getMessage();
            return -1;
        }
    }

    /**
     * Global int read by getNotificationStatus. A failure propagates.
     */
    public void setNotificationStatus(int status) throws Exception {
        super.putInt("notification_status", status);
    }

    /**
     * Writes the per-account key read by getVacuumDbTime.
     */
    public void setVacuumDbTime(long time) {
        try {
            super.putLong(String.format("pref_vacuum_db_%s", AppState.getAccountName()), time);
        } catch (Exception ex) {
            ex.getMessage();
        }
    }

    public void setMigrateTotalUnread(boolean isMigrated) {
        try {
            super.putBoolean(String.format("pref_key_migrate_total_unread_%s", AppState.getAccountName()), isMigrated);
        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * Per-account key read through the two-argument override, default false. setMarkDownActivated
     * writes a different key and does not change this value.
     */
    public boolean isMarkDownEnabled() {
        try {
            return this.getBoolean(String.format("pref_key_turn_on_mark_down_%s", AppState.getAccountName()), false);
        } catch (Exception ex) {
            ex.getMessage();
            return false;
        }
    }

    /**
     * Global key. A failure propagates.
     */
    public void setAliasName(String aliasName) throws Exception {
        super.putString("alias_name", aliasName);
    }

    public void setNotificationPermissionDeniedFirstTimeFlag(boolean isDenied) {
        try {
            // Only true is ever written: false returns before touching the store, so once the flag
            // is set this method cannot clear it. Calling it with true and then false leaves the
            // stored value true.
            if (!isDenied)
                return;
            super.putBoolean("pref_key_notification_permission_denied_first_time", isDenied);
        } catch (Exception ex) {
            ex.getMessage();
        }
    }

    /**
     * Default true when never written, but false on failure.
     */
    public boolean isAutoDownloadEnabled() {
        try {
            return this.getBoolean("app_setting_auto_download", true);
        } catch (Exception ex) {
            ex.getMessage();
            return false;
        }
    }

    /**
     * Global, default false.
     */
    public Boolean getShouldFetchPhoneBook() {
        try {
            return super.getBoolean("pref_key_should_fetch_phone_book", false);
        } catch (Exception ex) {
            ex.getMessage();
            return false;
        }
    }

    public int getFilterPhoneBook() {
        try {
            String key = AppUtils.formatString(R.string.key_filter_phone_book, AppState.getAccountName());
            int filterType = super.getInt(key);
            // The key is read twice, and a negative stored value is clamped. A stored -3 returns
            // 0; a stored 2 passes the check, and the second read returns 2.
            return filterType < 0 ? 0 : super.getInt(key);
        } catch (Exception ex) {
            ex.getMessage();
            return 0;
        }
    }

    /**
     * Writes key_contact_hash, read only by getContactHash.
     */
    public void setContactHash(String contactHash) {
        try {
            super.putString(AppUtils.formatString(R.string.key_contact_hash, AppState.getAccountName()), contactHash);
        } catch (Exception ex) {
            ex.getMessage();
        }
    }

    /**
     * Global flag, also written by setNotificationRequested.
     */
    public void setNotificationPermissionPrompted(boolean isPermissionPrompted) {
        try {
            super.putBoolean("pref_key_notification_permission_prompted", isPermissionPrompted);
        } catch (Exception ex) {
            ex.getMessage();
        }
    }

    /**
     * Per-account string, written by setHashListContactsName and setContactNamesHash.
     */
    public String getHashListContactsName() {
        try {
            return super.getString(AppUtils.formatString(R.string.key_hash_list_contacts_name, AppState.getAccountName()));
        } catch (Exception ex) {
            ex.getMessage();
            return "";
        }
    }

    /**
     * Global string, read back by getConversationActive and getCurrentConversationIdentity.
     */
    public void setConversationActive(String conversationActive) {
        try {
            super.putString("pref_key_conversation_active", conversationActive);
        } catch (Exception ex) {
            ex.getMessage();
        }
    }

    /**
     * Global flag read by isBannerSyncContacts.
     */
    public void setBannerSyncContacts(boolean isShow) {
        try {
            super.putBoolean("pref_key_banner_sync_contacts", isShow);
        } catch (Exception ex) {
            ex.getMessage();
        }
    }

    /**
     * Per-account string, written by setHashListContactsPhone and setContactNumbers.
     */
    public String getHashListContactsPhone() {
        try {
            return super.getString(AppUtils.formatString(R.string.key_hash_list_contacts_phone, AppState.getAccountName()));
        } catch (Exception ex) {
            ex.getMessage();
            return "";
        }
    }

    /**
     * Global key. A failure propagates; setDbName forwards here.
     */
    public void setDatabaseName(String databaseName) throws Exception {
        super.putString("database_name", databaseName);
    }

    /**
     * Global flag read by isAlwaysSuggestTopFilePassword. A failure is printed.
     */
    public void setAlwaysSuggestTopFilePassword(boolean isSuggest) {
        try {
            super.putBoolean("pref_key_alert_always_suggest_top_file_password", isSuggest);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Per-account string; the parameter holds the names hash.
     */
    public void setHashListContactsName(String nextPage) {
        try {
            super.putString(AppUtils.formatString(R.string.key_hash_list_contacts_name, AppState.getAccountName()), nextPage);
        } catch (Exception ex) {
            ex.getMessage();
        }
    }

    /**
     * Global flag read by isSuggestTopFilePassword. A failure is printed.
     */
    public void setSuggestTopFilePassword(boolean isSuggest) {
        try {
            super.putBoolean("pref_key_suggest_top_file_password", isSuggest);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Global, default false.
     */
    public boolean isNewRequestAddContact() {
        try {
            return super.getBoolean("new_request_add_contact", false);
        } catch (Exception ex) {
            ex.getMessage();
            return false;
        }
    }

    /**
     * Only this method and setOfflineMessage take the instance lock. They exclude each other, but
     * not other accessors, and not setString on the same key.
     */
    public synchronized String getOfflineMessage() throws Exception {
        return super.getString("offline_message");
    }

    /**
     * Per-account string; the parameter holds the phone hash.
     */
    public void setHashListContactsPhone(String nextPage) {
        try {
            super.putString(AppUtils.formatString(R.string.key_hash_list_contacts_phone, AppState.getAccountName()), nextPage);
        } catch (Exception ex) {
            ex.getMessage();
        }
    }

    /**
     * Writes the key read by isMarkDownEnabled. A failure is printed.
     */
    public void setMarkDownEnabled(boolean isEnable) {
        try {
            super.putBoolean(String.format("pref_key_turn_on_mark_down_%s", AppState.getAccountName()), isEnable);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Declares throws Exception yet catches everything, returning an empty string on failure. The
     * key is per-account, unlike the global offline_message.
     */
    public String getOfflineMessageStatus() throws Exception {
        try {
            return super.getString(String.format("offline_message_status_%s", AppState.getAccountName()));
        } catch (Exception ex) {
            ex.getMessage();
            return "";
        }
    }

    /**
     * Synchronized with getOfflineMessage on the same instance. A failure propagates.
     */
    public synchronized void setOfflineMessage(String offlineMsg) throws Exception {
        super.putString("offline_message", offlineMsg);
    }

    /**
     * Per-account write. A failure propagates as the checked exception.
     */
    public void setOfflineMessageStatus(String offlineMsgStatus) throws Exception {
        super.putString(String.format("offline_message_status_%s", AppState.getAccountName()), offlineMsgStatus);
    }

    /**
     * Single-argument read with no catch. A failure propagates.
     */
    public boolean isHdImages() throws Exception {
        return super.getBoolean("is_hd_images");
    }

    /**
     * Per-account JSON string, also written by setRecentChats.
     */
    public void setListItemSuggest(String json) {
        try {
            super.putString(AppUtils.formatString(R.string.key_list_item_suggest, AppState.getAccountName()), json);
        } catch (Exception ex) {
            ex.getMessage();
        }
    }

    /**
     * Single-argument read. A failure returns false.
     */
    public boolean isLoggedIn() {
        try {
            return super.getBoolean("is_login");
        } catch (Exception ex) {
            ex.getMessage();
            return false;
        }
    }

    /**
     * Per-account string, also returned by getRecentChats.
     */
    public String getListItemSuggest() {
        try {
            return super.getString(AppUtils.formatString(R.string.key_list_item_suggest, AppState.getAccountName()));
        } catch (Exception ex) {
            ex.getMessage();
            return "";
        }
    }

    /**
     * Per-account JSON string, also written by setRecentKeywords.
     */
    public void setListKeywordSuggest(String json) {
        try {
            super.putString(AppUtils.formatString(R.string.key_list_keyword_suggest, AppState.getAccountName()), json);
        } catch (Exception ex) {
            ex.getMessage();
        }
    }

    /**
     * Per-account string, also returned by getRecentKeywords.
     */
    public String getListKeywordSuggest() {
        try {
            return super.getString(AppUtils.formatString(R.string.key_list_keyword_suggest, AppState.getAccountName()));
        } catch (Exception ex) {
            ex.getMessage();

            return "";
        }
    }

    /**
     * Global key read by getLanguageKey. A failure propagates.
     */
    public void setLanguageKey(String languageKey) throws Exception {
        super.putString("language_key", languageKey);
    }

    /**
     * On failure returns "en", skipping the message read used elsewhere. A never-written key gives
     * whatever PreferenceStore returns.
     */
    public String getLanguageKey() {
        try {
            return super.getString("language_key");
        } catch (Exception ex) {
            return "en";
        }
    }

    /**
     * Global string read by getNewestVersionName.
     */
    public void setNewestVersionName(String newestVersionName) {
        try {
            super.putString("pref_key_newest_version_name", newestVersionName);
        } catch (Exception ex) {
            ex.getMessage();
        }
    }

    /**
     * Per-account long, 0 on failure.
     */
    public long getLastTimeSaveMessage() {
        try {
            return super.getLong(AppUtils.formatString(R.string.key_last_time_save_message, AppState.getAccountName()));
        } catch (Exception ex) {
            ex.getMessage();
            return 0;
        }
    }

    /**
     * Per-account string, also written by setPageToken, setContactsPage and
     * setLastContactSyncToken.
     */
    public void setNextPageContacts(String nextPage) {
        try {
            super.putString(AppUtils.formatString(R.string.key_next_page_contacts, AppState.getAccountName()), nextPage);
        } catch (Exception ex) {
            ex.getMessage();
        }
    }

    /**
     * -1 on failure. getVersionCode returns this same value.
     */
    public int getMinVersionCode() {
        try {
            return super.getInt("pref_key_min_version_code");
        } catch (Exception ex) {
            ex.getMessage();
            return -1;
        }
    }

    /**
     * Per-account string, also written by setLastSyncToken.
     */
    public void setNextPageConversations(String nextPage) {
        try {
            super.putString(AppUtils.formatString(R.string.key_next_page_conversations, AppState.getAccountName()), nextPage);
        } catch (Exception ex) {
            ex.getMessage();
        }
    }

    /**
     * Returns the string "0" on failure.
     */
    public String getMinVersionStore() {
        try {
            return super.getString("min_version_store");
        } catch (Exception ex) {
            return "0";
        }
    }

    public void setPassCodeAppLock(String passCode) {
        try {
            // TextUtils.isEmpty is true for both null and "", so either input stores an empty
            // string and clears the passcode. Any other value is passed through
            // DeviceUtils.encodeValue first. If encoding throws, nothing is written and the
            // previous value stays.
            String newPasscode = "";
            if (!TextUtils.isEmpty(passCode)) {
                newPasscode = DeviceUtils.encodeValue(passCode);
            }
            super.putString("pref_key_pass_code_app_lock", newPasscode);
        } catch (Exception ex) {
            ex.getMessage();
        }
    }

    // Other names callers use for the accessors above.
    public String getDbName() {
        // Same key and empty-string fallback as getDatabaseName.
        return getDatabaseName();
    }

    public void setDbName(String databaseName) throws Exception {
        setDatabaseName(databaseName);
    }

    public long getLastVacuumTime() {
        // Same per-account key and 0 fallback as getVacuumDbTime.
        return getVacuumDbTime();
    }

    public void setLastVacuumTime(long time) {
        setVacuumDbTime(time);
    }

    public boolean isVibrationEnabled() {
        return isVibrateEnabled();
    }

    public String getLanguage() {
        // Returns "en" on failure, through getLanguageKey.
        return getLanguageKey();
    }

    public void setLanguage(String language) throws Exception {
        setLanguageKey(language);
    }

    public long getTimeDiff() {
        return getTimeDiffServer();
    }

    /**
     * Same stored value as getTimeDiff.
     */
    public long getNetworkTimeOffset() {
        return getTimeDiffServer();
    }

    public void setTimeDiff(long timeDiff) throws Exception {
        setTimeDiffServer(timeDiff);
    }

    public void setTimeOffset(long timeDiff) throws Exception {
        // Writes the same key as setTimeDiffServer and setTimeDiff.
        setTimeDiffServer(timeDiff);
    }

    public void setServerTime(long timeServer) {
        setTimeServer(timeServer);
    }

    public long getPreviousTimeServer() {
        return getTimeServer();
    }

    /**
     * Returns the stored server time, not the time difference, with -1 on failure.
     */
    public long getBootTimeOffset() {
        return getTimeServer();
    }

    public void setElapsedRealtime(long elapsedTime) {
        setElapsedTime(elapsedTime);
    }

    /**
     * Returns the value written by setElapsedTime and setElapsedRealtime, -1 on failure.
     */
    public long getBootElapsedBase() {
        return getElapsedTime();
    }

    // Whether the last server-time request succeeded.
    public boolean isTimeSynced() {
        // A never-written key reads as true.
        return isApiDiffTime();
    }

    public void setTimeSynced(boolean synced) {
        setApiDiffTime(synced);
    }

    public void setTimeSyncSuccess(boolean success) {
        // Writes the same flag as setTimeSynced.
        setApiDiffTime(success);
    }

    // The signed-in user's sip id is the session id.
    public String getSessionIdValue() {
        return getUserName();
    }

    public String getUsername() {
        return getUserName();
    }

    public void setAccountName(String userName) throws Exception {
        // Writes the global user_name key that getUserName reads. A failure surfaces as
        // IllegalStateException through the putString override.
        setUserName(userName);
    }

    // Font sizes are floats stored under the per-account key the caller builds.
    public float getFontSizeFor(String key) {
        return getRawFloat(key);
    }

    public float getFloatValue(String key) {
        return getRawFloat(key);
    }

    public float getFontScale(String key) {
        return getRawFloat(key);
    }

    public float loadFontSize(String key) {
        return getRawFloat(key);
    }

    public float getTextScale() {
        // The global text size, 0.0f on failure.
        return getTextSizePostDetail();
    }

    // The display mode: 1 dark, 2 light, 3 follow the system.
    public int getNightMode() {
        // Returns -1 on failure, through getThemeMode.
        return getThemeMode();
    }

    public void setNightMode(int themeMode) {
        setThemeMode(themeMode);
    }

    public int getFontSizeIndex() {
        // Reads the theme-mode key, so the font size index and the theme mode are one stored int:
        // setFontSizeIndex(2) makes getThemeMode return 2.
        return getThemeMode();
    }

    public void setFontSizeIndex(int themeMode) {
        // Overwrites the theme-mode key.
        setThemeMode(themeMode);
    }

    public int getThemeIndex() {
        return getThemeMode();
    }

    // Position of the language in the language list: "vn" is 1, any other language 0.
    public int getLanguageIndex() {
        // A null or any other stored language gives 0. For example, "en" gives 0 and "vn" gives 1.
        return "vn".equals(getLanguageKey()) ? 1 : 0;
    }

    // Ringtones are strings stored under the per-account key the caller builds.
    public String getCallRingtone(String key) {
        // The key is used exactly as the caller passes it, with no account suffix added here.
        return getRawString(key);
    }

    public String getCallRingtonePref(String key) {
        return getRawString(key);
    }

    public String getMessageRingtone(String key) {
        return getRawString(key);
    }

    public String getMsgRingtonePref(String key) {
        return getRawString(key);
    }

    public String getStringProperty(String key) {
        return getRawString(key);
    }

    public void setCallRingtone(String key, String ringtone) {
        // Raw write; failures are dropped.
        setString(key, ringtone);
    }

    public void setMessageRingtone(String key, String ringtone) {
        // Same raw write as setCallRingtone, so the caller's key alone separates the two
        // ringtones.
        setString(key, ringtone);
    }

    // The document being scanned or edited: its row id and its path.
    public long getDocumentId() {
        // -1 when the id cannot be read.
        return getTempDocumentsIdFileInSection();
    }

    public void setDocumentId(long idFile) {
        setTempDocumentsIdFileInSectionValue(idFile);
    }

    public String getDocumentName() {
        try {
            // Reads the per-account key that setTempDocumentsFileInSection writes. An empty string
            // on failure.
            return super.getString(String.format("pref_key_key_temp_documents_file_in_section_%s", AppState.getAccountName()));
        } catch (Exception ex) {
            ex.getMessage();
            return "";
        }
    }

    public void setDocumentName(String idFile) {
        setTempDocumentsFileInSection(idFile);
    }

    public void setValue(String idFile) {
        // Writes the document-name key, the same as setDocumentName.
        setTempDocumentsFileInSection(idFile);
    }

    // The one document-scan option: crop each page right after it is shot.
    public boolean isScanDocumentEnabled() {
        // Same per-account crop flag as isCropAfterEachShoot, returning true on failure.
        return isCropAfterEachShoot();
    }

    public void setScanDocumentEnabled(boolean cropAfterEachShoot) {
        setCropAfterEachShoot(cropAfterEachShoot);
    }

    public boolean isManualCropEnabled() {
        // Returns the same value as isScanDocumentEnabled.
        return isCropAfterEachShoot();
    }

    // Images are sent in HD.
    public boolean isHdEnabled() throws Exception {
        // A failure propagates.
        return isHdImages();
    }

    public boolean isHdImageEnabled() throws Exception {
        return isHdImages();
    }

    public boolean isSendHd() throws Exception {
        return isHdImages();
    }

    public void setHdEnabled(boolean isHdImage) throws Exception {
        setHdImages(isHdImage);
    }

    public void setHdImageEnabled(boolean isHdImage) throws Exception {
        setHdImages(isHdImage);
    }

    public void setSendHd(boolean isHdImage) throws Exception {
        setHdImages(isHdImage);
    }

    public void setSelectToggle(Boolean isHdImage) throws Exception {
        // Also writes is_hd_images, so this toggle changes the HD-sending flag.
        setHdImages(isHdImage);
    }

    // Top files (password-protected files).
    public boolean isTopFileTipChecked() {
        // Default false, per account.
        return getTipTopFile();
    }

    public void setTopFileTipChecked(boolean tipTopFile) {
        setTipTopFile(tipTopFile);
    }

    public boolean hasShownTopFileTip() {
        // Returns the same value as isTopFileTipChecked.
        return getTipTopFile();
    }

    public boolean isPasswordHintPending() {
        // A never-written key reads as true, a failure as false.
        return isAlwaysSuggestTopFilePassword();
    }

    public void setPasswordHintPending(boolean isSuggest) {
        setAlwaysSuggestTopFilePassword(isSuggest);
    }

    public boolean isOnSuggestTopFilePassword() {
        return isSuggestTopFilePassword();
    }

    public void setOnSuggestTopFilePassword(boolean isSuggest) {
        setSuggestTopFilePassword(isSuggest);
    }

    public boolean isPdfCheckEnabled() {
        // Reads the same flag as isSuggestTopFilePassword.
        return isSuggestTopFilePassword();
    }

    // Message and file settings.
    public boolean isEnableAutoDownload() {
        // Default true, false on failure.
        return isAutoDownloadEnabled();
    }

    public boolean isTurnOnMarkDown() {
        return isMarkDownEnabled();
    }

    public void setTurnOnMarkDown(boolean isEnable) {
        setMarkDownEnabled(isEnable);
    }

    public void setTimeSaveMessage(int time) {
        setTimeSaveMsg(time);
    }

    public void setTimeSaveValue(int time) {
        // Writes the file retention key, not the message one.
        setTimeSaveFile(time);
    }

    public int getMessageExpiryMinutes() {
        // -1 on failure.
        return getTimeSaveMsg();
    }

    public int getRecentFileExpiryMinutes() {
        // -1 on failure.
        return getTimeSaveFile();
    }

    public int getTimeSaveCount() {
        // Same value as getMessageExpiryMinutes.
        return getTimeSaveMsg();
    }

    // App lock.
    public String getPasscode() {
        // Returns the encoded form, or an empty string.
        return getPassCodeAppLock();
    }

    public int getAppLockTime() {
        // 5 on failure.
        return getTimeAppLock();
    }

    public void setAppLockTime(int appLock) {
        setTimeAppLock(appLock);
    }

    public int getLockTimeout() {
        return getTimeAppLock();
    }

    // Contact and phone-book sync.
    public String getPageToken() {
        // The contacts page marker, not the conversations one.
        return getNextPageContacts();
    }

    public void setPageToken(String nextPage) {
        setNextPageContacts(nextPage);
    }

    public String getContactsPage() {
        return getNextPageContacts();
    }

    public void setContactsPage(String nextPage) {
        setNextPageContacts(nextPage);
    }

    public void setLastContactSyncToken(String nextPage) {
        setNextPageContacts(nextPage);
    }

    public void setLastSyncToken(String nextPage) {
        // Writes the conversations page marker, not the contacts one.
        setNextPageConversations(nextPage);
    }

    public void setLastSyncTime(long timeSync) {
        // Writes time_synchronized_contact.
        setTimeSynchronizedContact(timeSync);
    }

    public void setLastContactSyncTime(long timeSync) {
        // Writes key_time_sync_contact, the same as setPhoneBookSyncTime.
        setTimeSyncContact(timeSync);
    }

    public void setPhoneBookSyncTime(long timeSync) {
        setTimeSyncContact(timeSync);
    }

    public void setFirstSync(boolean isFirstSync) {
        setIsFirstSyncContacts(isFirstSync);
    }

    public boolean isPhoneBookSynced() {
        // Inverts isFirstSyncContacts. A never-written key gives true there and false here, while
        // a failure gives false there and therefore true here.
        return !isFirstSyncContacts();
    }

    public String getSuggestHash() {
        return getPhonebookServerHash();
    }

    public String getContactsHash() {
        // Returns the phone-book server hash, not the value of getContactHash.
        return getPhonebookServerHash();
    }

    public void setSuggestHash(String phonebookServerHash) {
        // Writes the same key as setPhoneBookHash.
        setPhonebookServerHash(phonebookServerHash);
    }

    public void setPhoneBookHash(String phonebookServerHash) {
        setPhonebookServerHash(phonebookServerHash);
    }

    public void setContactNamesHash(String hash) {
        setHashListContactsName(hash);
    }

    public void setContactNumbers(String hash) {
        setHashListContactsPhone(hash);
    }

    public int getContactSyncMode() {
        return getSyncContact();
    }

    public int getSyncState() {
        // Same value as getContactSyncMode.
        return getSyncContact();
    }

    public void setSyncMode(int counter) {
        setSyncContact(counter);
    }

    public boolean isAutoSyncEnabled() {
        // Never null; false when unset or on failure.
        return getAutoSyncContact();
    }

    public void setSyncEnabled(boolean autoSyncContact) {
        setAutoSyncContact(autoSyncContact);
    }

    public void setPhoneBookEnabled(boolean autoSyncContact) {
        // Writes the same auto-sync flag as setSyncEnabled.
        setAutoSyncContact(autoSyncContact);
    }

    public void setSyncRequested(boolean shouldFetchPhoneBook) {
        // Writes the global should-fetch flag.
        setShouldFetchPhoneBook(shouldFetchPhoneBook);
    }

    public void setCheckMode(int status) {
        // Writes the per-account suggest-friends type.
        setTypeSaveSuggestFriends(status);
    }

    // Notification permission and pushes.
    public boolean hasNotificationRequested() {
        // False when unset or on failure.
        return isNotificationPermissionPrompted();
    }

    public void setNotificationRequested(boolean isPermissionPrompted) {
        setNotificationPermissionPrompted(isPermissionPrompted);
    }

    public void setRationaleShown(boolean isDenied) {
        // Follows the same rule as the flag setter: false is ignored, and only true is stored.
        setNotificationPermissionDeniedFirstTimeFlag(isDenied);
    }

    public void setCallPushReceived(boolean isShow) throws Exception {
        // A failure propagates.
        setPushCallState(isShow);
    }

    // Other screens.
    public String getCurrentConversationIdentity() {
        // The global conversation key, an empty string on failure.
        return getConversationActive();
    }

    public int getVersionCode() {
        // The stored minimum version code, -1 on failure.
        return getMinVersionCode();
    }

    public boolean isToggleOn() {
        // The per-account connectivity flag, false by default.
        return getConnectivity();
    }

    public void setToggleOn(boolean isConnect) {
        setConnectivity(isConnect);
    }

    public String getRecentChats() {
        return getListItemSuggest();
    }

    public void setRecentChats(String json) {
        setListItemSuggest(json);
    }

    public String getRecentKeywords() {
        return getListKeywordSuggest();
    }

    public void setRecentKeywords(String json) {
        setListKeywordSuggest(json);
    }

    public void setEnabled(boolean isLogin) throws Exception {
        // Writes the global login flag, so a false value here signs the state out for isLoggedIn.
        setLoggedIn(isLogin);
    }

    public void setBoolean(String key, boolean value) {
        // Raw boolean write: the key is taken as passed and failures are dropped. The helpers
        // below add their own account suffix before calling it.
        try {
            super.putBoolean(key, value);
        } catch (Exception ex) {
            ex.getMessage();
        }
    }

    /*
     * Settings the accessors above do not hold, under keys of their own.
     */
    public boolean isPhoneBookResetPending() {
        // Global key, unlike the per-account phone-book keys below. Default false.
        return getBoolean("pref_key_phone_book_reset_pending", false);
    }

    public void setPhoneBookResetPending(boolean pending) {
        setBoolean("pref_key_phone_book_reset_pending", pending);
    }

    public void setPhoneBookSyncToken(String token) {
        // Per-account key built with String.format, so a null account name yields a key ending in
        // "_null".
        setString(String.format("pref_key_phone_book_sync_token_%s", AppState.getAccountName()), token);
    }

    public void setPhoneBookSyncState(String state) {
        setString(String.format("pref_key_phone_book_sync_state_%s", AppState.getAccountName()), state);
    }

    public void setPhoneBookUploaded(boolean uploaded) {
        // Per-account flag.
        setBoolean(String.format("pref_key_phone_book_uploaded_%s", AppState.getAccountName()), uploaded);
    }

    // A contact sync is running.
    public boolean isContactSyncing() {
        // Global flag, default false, so a sync marked running under one account is also seen
        // under another.
        return getBoolean("pref_key_contact_syncing", false);
    }

    public void setContactSyncing(boolean syncing) {
        setBoolean("pref_key_contact_syncing", syncing);
    }

    public void setSyncing(boolean syncing) {
        // Writes the same global flag as setContactSyncing.
        setContactSyncing(syncing);
    }

    public void setSyncRunning(boolean syncing) {
        // Writes the same global flag as setContactSyncing.
        setContactSyncing(syncing);
    }

    public void setContactsChanged(boolean changed) {
        // Per-account flag.
        setBoolean(String.format("pref_key_contacts_changed_%s", AppState.getAccountName()), changed);
    }

    // Sync state cleared when the local database is recreated.
    public void setContactsSynced(boolean synced) {
        // Per-account flag.
        setBoolean(String.format("pref_key_contacts_synced_%s", AppState.getAccountName()), synced);
    }

    public void setGroupsSynced(boolean synced) {
        // Per-account flag.
        setBoolean(String.format("pref_key_groups_synced_%s", AppState.getAccountName()), synced);
    }

    public void setLastMessageId(String messageId) {
        // Per-account string.
        setString(String.format("pref_key_last_message_id_%s", AppState.getAccountName()), messageId);
    }

    public void setLastMessageTime(long time) {
        // Per-account long.
        setLong(String.format("pref_key_last_message_time_%s", AppState.getAccountName()), time);
    }

    public void setLastGroupId(String groupId) {
        // Per-account string.
        setString(String.format("pref_key_last_group_id_%s", AppState.getAccountName()), groupId);
    }

    public void setLastGroupSyncTime(long time) {
        // Per-account long.
        setLong(String.format("pref_key_last_group_sync_time_%s", AppState.getAccountName()), time);
    }

    public void setUnreadCount(int count) {
        // Per-account int.
        setInt(String.format("pref_key_unread_count_%s", AppState.getAccountName()), count);
    }

    public long getLastMediaTimeId() {
        // Global key, -1 on failure.
        return getRawLong("pref_key_last_media_time_id");
    }

    public void setLastMediaTimeId(long id) {
        // Global key, read back by getLastMediaTimeId.
        setLong("pref_key_last_media_time_id", id);
    }

    public long getLastLogUploadTime() {
        // Global key, -1 on failure.
        return getRawLong("pref_key_last_log_upload_time");
    }

    public void setMarkDownActivated(boolean activated) {
        // Writes a key separate from the one isMarkDownEnabled reads, so this does not turn
        // markdown on or off.
        setBoolean(String.format("pref_key_mark_down_activated_%s", AppState.getAccountName()), activated);
    }

    public boolean isBadgeEnabled() {
        // Default true.
        return getBoolean("app_setting_badge", true);
    }

    public boolean isDevBuild() {
        // Default false.
        return getBoolean("pref_key_dev_build", false);
    }

    public String getTheme() {
        // Global string, an empty string on failure. This key is separate from the int read by
        // getThemeMode.
        return getRawString("pref_key_theme");
    }

    public void setBusy(boolean busy) {
        // Global flag.
        setBoolean("pref_key_busy", busy);
    }

    // Values cleared on sign-out.
    public void setDbPassword(String password) {
        // Global key, not per-account. Failures are dropped.
        setString("pref_key_db_password", password);
    }

    public void setAccountPassword(String password) {
        // Global key, not per-account. Failures are dropped.
        setString("pref_key_account_password", password);
    }

    public void setWindowFlags(int flags) {
        // Global int.
        setInt("pref_key_window_flags", flags);
    }

    public void setMaxRetries(int retries) {
        // Global int.
        setInt("pref_key_max_retries", retries);
    }

    // Every put commits at once; these write out anything still pending in the editor.
    public void save() {
        // save and update do the same thing, so callers may use either one.
        editor.commit();
    }

    public void update() {
        editor.commit();
    }

    /*
     * The plain typed reads and writes without a checked exception: a failure of the store reaches
     * the caller unchecked.
     */
    @Override
    public int getInt(String key) {
        // Wraps the cause, so the original exception stays reachable through getCause on the
        // IllegalStateException.
        try {
            return super.getInt(key);
        } catch (Exception ex) {
            throw new IllegalStateException(ex);
        }
    }

    @Override
    public long getLong(String key) {
        // Same wrapping as getInt.
        try {
            return super.getLong(key);
        } catch (Exception ex) {
            throw new IllegalStateException(ex);
        }
    }

    @Override
    public float getFloat(String key) {
        // Same wrapping as getInt.
        try {
            return super.getFloat(key);
        } catch (Exception ex) {
            throw new IllegalStateException(ex);
        }
    }

    @Override
    public String getString(String key) {
        // Same wrapping as getInt.
        try {
            return super.getString(key);
        } catch (Exception ex) {
            throw new IllegalStateException(ex);
        }
    }

    @Override
    public boolean getBoolean(String key) {
        // Single-argument variant. Unlike the two-argument override above, which returns the
        // default, this one throws on failure.
        try {
            return super.getBoolean(key);
        } catch (Exception ex) {
            throw new IllegalStateException(ex);
        }
    }

    @Override
    public void putInt(String key, int value) {
        // Writes by unqualified callers pass through here, so a failure becomes unchecked.
        try {
            super.putInt(key, value);
        } catch (Exception ex) {
            throw new IllegalStateException(ex);
        }
    }

    @Override
    public void putLong(String key, long value) {
        try {
            super.putLong(key, value);
        } catch (Exception ex) {
            throw new IllegalStateException(ex);
        }
    }

    @Override
    public void putFloat(String key, float value) {
        try {
            super.putFloat(key, value);
        } catch (Exception ex) {
            throw new IllegalStateException(ex);
        }
    }

    @Override
    public void putString(String key, String value) {
        // setFirebaseToken and setUserName reach the store through this override.
        try {
            super.putString(key, value);
        } catch (Exception ex) {
            throw new IllegalStateException(ex);
        }
    }

    @Override
    public void putBoolean(String key, boolean value) {
        // setVibrateEnabled reaches the store through this override.
        try {
            super.putBoolean(key, value);
        } catch (Exception ex) {
            throw new IllegalStateException(ex);
        }
    }
}
