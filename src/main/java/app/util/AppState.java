/*
 * Process-wide static state for the messenger: session and account credentials, database name and
 * password, clock correction, working folders, window sizes and many UI, sync and call flags. Most
 * getters load lazily. An empty string, 0 or -1 means not loaded, and the first call fills the
 * field from AppHelper settings, the data store or the app's files dir, creating folders as
 * needed. resetSession blanks the session fields so the next getter call reloads them. Only the
 * current-request methods and generateId are synchronized; every other field is read and written
 * without a lock.
 */
package app.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Insets;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Build;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowInsets;
import android.view.WindowMetrics;

import androidx.annotation.NonNull;

import lib.ui.display.util.DisplayUtils;

import com.galdarel.messenger.MainApplication;
import com.galdarel.messenger.R;
import com.galdarel.messenger.data.db.table.Account;
import com.galdarel.messenger.data.db.table.Conversation;
import com.galdarel.messenger.data.db.table.Messages;
import com.galdarel.messenger.sip.hardware.DeviceInfo;

import app.database.AppHelper;
import app.service.log.WorkRequests;
import app.ui.util.AppUtils;
import app.ui.util.DeviceUtils;

import io.reactivex.subjects.PublishSubject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppState {
    public static boolean isDbReady = false;

    /**
     * 캐시된 암호 비밀번호
     */
    public static String cachedPassword = "";
    
    /**
     * Filled by getAccountPassword from the account's publicKey together with cachedPassword, and
     * blanked with it by resetSession.
     */
    public static String cachedSalt = "";
    
    /**
     * Generated on the first getAesKey call and kept for the rest of the process; resetSession
     * does not clear it.
     */
    public static String aesKey = "";
    
    /**
     * Derived from aesKey by getAesIv and cut to at most 16 characters.
     */
    public static String aesIv = "";
    
    /**
     * 애플리케이션 시작 타임스탬프 (Unix 시간)
     */
    public static int startTimestamp = 0;
    
    /**
     * Empty means not loaded: getSessionId reads it from settings on demand, and resetSession
     * blanks it.
     */
    public static String sessionId = "";
    
    public static boolean isSignedIn = false;
    
    public static boolean isRegistered = false;
    
    public static String lastCallerId = "";
    
    public static Account currentAccount = null;
    
    public static boolean isAppLocked = false;
    
    public static int lockAttempts = 0;
    
    public static String lastQuery = "";

    public static String lastLogUrl = "";
    
    public static long lastLogTime = 0;

    public static long lastSyncTime = 0;
    
    public static boolean isImporting = false;
    
    public static boolean isExporting = false;

    public static int retryCount = 0;

    public static boolean isPinned = false;

    /**
     * Emptied by resetSession along with the other session fields.
     */
    public static Map<String, String> pendingRequests = new HashMap<>();
    
    public static Map<String, String> cachedTokens = new HashMap<>();

    public static boolean isStopped = false;
    
    public static int windowFlags = 517;

    /**
     * 현재 Android 버전
     */
    public static final String androidRelease = Build.VERSION.RELEASE;

    public static boolean isVisible = false;

    public static float baseTextSize = 0.0f;

    /**
     * A boxed Boolean with three states: null, true and false. Unboxing it while it is null
     * throws.
     */
    public static Boolean pendingChoice = null;

    public enum LoadState {
        UNDEFINED,
        LOADING,
        LOADING_FAILED,
        LOADING_SUCCESS
    }

    public static LoadState uploadStatus = LoadState.UNDEFINED;
    
    public static int pendingRequestId = -1;

    public enum RegistryState {
        UNDEFINED,
        RE_INIT,
        REGISTRY_SUCCESS,
        REGISTRY_FAILED
    }

    /**
     * sipState and regState further down are separate fields of the same enum type, so setting one
     * does not change the others.
     */
    public static RegistryState registryState = RegistryState.UNDEFINED;

    public static boolean isCallActive = false;
    
    public static boolean isCallMuted = false;

    // 시간 오프셋 관련 변수
    /**
     * 서버 시간과의 오프셋 (밀리초)
     */
    public static long timeOffset = 0;
    
    /**
     * Cached copy of the stored boot offset used by getNetworkTime. 0 means not loaded, and
     * automatic device time resets it to 0.
     */
    public static long bootTimeOffset = 0;
    
    /**
     * 부팅 후 경과 시간 기준점
     */
    public static long bootElapsedBase = 0;

    /**
     * 데이터베이스 비밀번호
     */
    public static String dbPassword = "";
    
    public static String accountName = "";
    
    /**
     * 데이터베이스 이름
     */
    public static String dbName = "";

    /** The first three feature entries of the server configuration (ScheduleGetConfigWorker). */
    public static org.json.JSONObject configOne = new org.json.JSONObject();
    public static org.json.JSONObject configTwo = new org.json.JSONObject();
    public static org.json.JSONObject configThree = new org.json.JSONObject();

    public static boolean isFirstLaunch = true;
    
    public static boolean isBackgroundRunning = false;
    
    public static long lastNetworkTime = 0;
    
    public static boolean isPhoneVerified = false;
    
    public static String phoneNumber = "";
    
    public static String lastKeyword = "";
    
    public static String email = "";

    public static boolean isLoadingContacts = true;
    
    public static boolean isTyping = false;
    
    public static int unreadTotal = 0;
    
    public static int selectedTab = 0;
    
    public static boolean isMuteAll = false;
    
    public static boolean isDarkMode = false;
    
    public static int scrollPosition = 0;
    
    public static boolean isLocationShared = false;
    
    public static int lastRequestCode = -1;
    
    public enum PendingAction {
        NO_ACTION,      // 작업 없음
        CHECKED,        // 체크됨
        UNCHECKED       // 체크 해제됨
    }
    
    public static PendingAction pendingAction = PendingAction.NO_ACTION;
    
    public static boolean isSwipeEnabled = false;

    public static Map<String, List<PointF>> pathPoints = new HashMap<>();

    /**
     * A separate field from syncState and checkState, although all three use CheckState.
     */
    public static CheckState contactSyncState = CheckState.UNCHECK;
    
    public static boolean isKeyboardShown = false;
    
    public static boolean isRecording = false;
    
    public static boolean isMediaPlaying = false;
    
    public static boolean isSending = false;
    
    /**
     * 현재 활성 대화
     */
    public static Conversation currentConversation = new Conversation();
    
    public static boolean hasUnsentMessage = false;

    /**
     * 계정 해시
     */
    public static final String accountHash = AppState.accountName.isEmpty() ? "" : DeviceUtils.generateAccountKey(AppState.getAccountName());

    public static DeviceInfo deviceInfo = new DeviceInfo();
    
    public static boolean isFirstRun = true;
    
    public static String lastError = "";
    
    public static boolean isOnline = false;
    
    public static boolean isTablet = false;
    
    public static float density = 0f;

    // 파일 시스템 경로 - 각 서브 디렉토리별

    /**
     * 전송 파일 디렉토리 경로
     */
    public static String sendDir = "";
    
    /**
     * 전송 썸네일 디렉토리 경로
     */
    public static String sendThumbDir = "";
    
    /**
     * 수신 파일 디렉토리 경로
     */
    public static String receiveDir = "";
    
    /**
     * 수신 썸네일 디렉토리 경로
     */
    public static String receiveThumbDir = "";
    
    /**
     * 카메라 디렉토리 경로
     */
    public static String cameraDir = "";
    
    /**
     * 미리보기 디렉토리 경로
     */
    public static String previewerDir = "";
    
    /**
     * 임시 파일 디렉토리 경로
     */
    public static String tempDir = "";
    
    public static String cachedAvatarPath = "";
    
    public static String cachedFilePath = "";
    
    /**
     * 파일 다운로드 경로
     */
    public static String downloadDir = "";
    
    /**
     * 공유 파일 디렉토리 경로
     */
    public static String sharedDir = "";
    
    public static String pendingImagePath = "";
    
    /**
     * 임시 이미지 편집 디렉토리 경로
     */
    public static String tempEditDir = "";
    
    public static String draftPath = "";
    
    /**
     * 스캔 문서 디렉토리 경로
     */
    public static String scannedDocsDir = "";
    
    /**
     * 복호화 파일 디렉토리 경로
     */
    public static String decryptDir = "";
    
    /**
     * 이미지 봇 디렉토리 경로
     */
    public static String imageBotDir = "";
    
    /**
     * 현재 진행 중인 요청
     */
    public static String currentRequest = "";
    
    /**
     * 현재 폰트 크기
     */
    public static float fontSize = -1f;

    /**
     * 이벤트 주제
     */
    public static PublishSubject<Integer> eventSubject = PublishSubject.create();
    public static boolean isEventPending = false;

    public static int pageSize = 200;

    public static List<Long> pendingIds = new ArrayList<>();

    public static List<Messages> pendingMessages = new ArrayList<>();

    public static int chatSortBy = 0;
    
    public static boolean contactChecked = false;
    
    public static CheckState syncState = CheckState.UNCHECK;
    public static List<Integer> selectedIndices = new ArrayList<>();
    public static Map<Long, String> conversationNames = new HashMap<>();

    // 키-값 캐시
    public static Map<String, String> keyValueCache = new HashMap<>();

    public static boolean isSetupDone = false;
    
    public static boolean isBusy = false;
    
    public static boolean isSyncPaused = false;
    
    /**
     * Blanks the stored account, database and password settings, resets stored window flags and
     * retries, then wipes the in-memory session. The next calls to the lazy getters start from
     * scratch.
     */
    public static void resetSession() {
        try {
            AppHelper.getSettings().setTimeSynced(false);
            AppHelper.getSettings().setAccountName("");
            AppHelper.getSettings().setDbName("");
            AppHelper.getSettings().setDbPassword("");
            AppHelper.getSettings().setWindowFlags(0);
            AppHelper.getSettings().setMaxRetries(5);
            AppHelper.getSettings().setAccountPassword("");
            // The databases are closed only while dbPassword and dbName still hold values. The
            // finally block empties those fields afterwards, so the close has to come first.
            if (!dbPassword.isEmpty() && !dbName.isEmpty()) {
                AppHelper.closeDatabases();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // Runs even if a settings write or the database close throws, so the in-memory session
            // is wiped in every case.
            lastLogUrl = "";
            lastLogTime = 0;
            // Cancels the unique work named upload_logs, so a queued log upload for the old
            // session does not start.
            WorkRequests.getWorkManager(MainApplication.context).cancelUniqueWork("upload_logs");
            sessionId = "";
            // With dbName and dbPassword emptied, getDatabaseName reloads from settings or throws,
            // and getDbPassword throws unless a password is reported set.
            dbName = "";
            dbPassword = "";
            accountName = "";
            // Blanking cachedPassword and cachedSalt makes getAccountPassword look the account up
            // again.
            cachedPassword = "";
            cachedSalt = "";
            // Uses a fresh Conversation rather than null, so readers of currentConversation need
            // no null check.
            currentConversation = new Conversation();
            hasUnsentMessage = false;
            isSending = false;
            isImporting = false;
            isStopped = false;
            pendingRequests.clear();
        }
    }
    /**
     * Builds filesDir/imageBot/<accountId>/ and creates it when missing. Unlike the cached folder
     * getters, it recomputes the path on every call, so each id gets its own folder.
     */
    public static String getImageBotDirFor(String accountId){
        String imageBotDir = MainApplication.context.getFilesDir() + "/" + "imageBot" + "/" + accountId + "/";
        File file = new File(imageBotDir);
        if (!file.isDirectory())
            file.mkdirs();
        return imageBotDir;

    }
    /**
     * Asks the system to erase all of the app's local data; the system also stops the app's
     * process.
     */
    public static void clearAppData() throws Exception {
        ((ActivityManager) MainApplication.context.getSystemService(Context.ACTIVITY_SERVICE)).clearApplicationUserData();
    }

    /**
     * Returns the current time in ms, corrected toward server time. With automatic device time on,
     * the system clock is used and all offsets are cleared. Otherwise a synced flag in settings
     * means system time plus timeOffset. Without that flag, an offset under one second is applied
     * to the system clock. For larger offsets, a stored boot-based pair is preferred when both of
     * its values are positive.
     */
    public static long getNetworkTime() {
        // 1. 자동 시간 설정 확인 및 유지
        if (Settings.Global.getInt(MainApplication.context.getContentResolver(), 
                Settings.Global.AUTO_TIME, 0) == 1) {
            // Clearing the cached offsets here means a later switch to manual time reloads them
            // from settings.
            timeOffset = 0;
            bootElapsedBase = 0;
            bootTimeOffset = 0;
            return System.currentTimeMillis();
        }
        // 0 doubles as not loaded, so a stored offset of exactly 0 is read from settings again on
        // every call.
        if (timeOffset == 0) {
            try {
                timeOffset = AppHelper.getSettings().getNetworkTimeOffset();
            } catch (Exception e) {
                e.printStackTrace(); // 예외 처리
            }
        }
        // 2. 이미 동기화된 경우 캐시된 값 사용
        if (AppHelper.getSettings().isTimeSynced()) {
            // Once settings mark the clock as synced, the boot-based path is skipped and only
            // timeOffset applies.
            return System.currentTimeMillis() + timeOffset;
        }

        // 3. 부트 시간 기반 계산 시도
        boolean isBootTime = SystemClock.elapsedRealtime() > AppHelper.getSettings().getBootElapsedBase();
        // elapsedRealtime counts from the last boot. When it is smaller than the stored base, that
        // base must come from an earlier boot, so both boot values are left at 0.
        if (bootTimeOffset == 0) {
            try {
                bootTimeOffset = isBootTime ? AppHelper.getSettings().getBootTimeOffset() : 0;
            } catch (Exception e) {
                e.printStackTrace(); // 예외 처리
            }
        }
        if (bootElapsedBase == 0) {
            try {
                bootElapsedBase = isBootTime ? AppHelper.getSettings().getBootElapsedBase() : 0;
            } catch (Exception e) {
                e.printStackTrace(); // 예외 처리
            }
        }
        // Offsets from -999 to 999 ms go straight onto the wall clock; for example, an offset of
        // 500 gives currentTimeMillis plus 500.
        if (timeOffset > -1000L && timeOffset < 1000L) {
            return System.currentTimeMillis() + timeOffset;
        }
        // 4. 부트 시간 기반 계산
        if (bootTimeOffset > 0 && bootElapsedBase > 0) {
            // Example: elapsedRealtime 500,000, bootTimeOffset 1,000,000 and bootElapsedBase
            // 200,000 give 1,300,000, the stored offset advanced by the 300,000 ms elapsed since
            // the base.
            return SystemClock.elapsedRealtime() + bootTimeOffset - bootElapsedBase;
        }

        // 5. 서버 시간 기반 계산 (1초 이상 차이가 있는 경우)
        return System.currentTimeMillis() + timeOffset;
    }

    /**
     * When the field is empty, looks up the account whose sip id equals the session id and keeps
     * its sip id only if accountId is positive. Failures are printed and swallowed, so the result
     * can still be empty.
     */
    public static String getAccountName() {
        if (TextUtils.isEmpty(AppState.accountName)) {
            try {
                Account info = AppHelper.getDataStore().getAccountBySipId(AppState.getSessionId());
                if (info.accountId > 0) {
                    AppState.accountName = info.sipId;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return accountName;
    }

    /**
     * Cached after the first call. Like the other folder getters that follow, it creates the
     * folder only when the field is empty, so a folder deleted later is not made again by this
     * getter.
     */
    public static String getDecryptDir(){
        if (TextUtils.isEmpty(AppState.decryptDir)) {
            AppState.decryptDir = MainApplication.context.getFilesDir() + "/" + "imageBot" + "/" + "decrypt" + "/";
            File file = new File(AppState.decryptDir);
            file.mkdirs();
        }
        return decryptDir;
    }


    public static String getCameraDir() {
        if (TextUtils.isEmpty(AppState.cameraDir)) {
            AppState.cameraDir = MainApplication.context.getFilesDir() + "/camera/";
            File file = new File(AppState.cameraDir);
            file.mkdirs();
        }
        return cameraDir;
    }

    public static String getPreviewerDir() {
        if (TextUtils.isEmpty(AppState.previewerDir)) {
            AppState.previewerDir = MainApplication.context.getFilesDir() + "/previewer/";
            File file = new File(AppState.previewerDir);
            file.mkdirs();
        }
        return previewerDir;
    }

    public static String getReceiveDir() {
        if (TextUtils.isEmpty(AppState.receiveDir)) {
            AppState.receiveDir = MainApplication.context.getFilesDir() + "/receive/";
            File file = new File(AppState.receiveDir);
            file.mkdirs();
        }
        return receiveDir;
    }

    public static String getSendDir() {
        if (TextUtils.isEmpty(AppState.sendDir)) {
            AppState.sendDir = MainApplication.context.getFilesDir() + "/send/";
            File file = new File(AppState.sendDir);
            file.mkdirs();
        }
        return sendDir;
    }

    public static String getSharedDir() {
        if (TextUtils.isEmpty(AppState.sharedDir)) {
            AppState.sharedDir = MainApplication.context.getFilesDir() + "/shared/";
            File file = new File(AppState.sharedDir);
            file.mkdirs();
        }
        return sharedDir;
    }

    public static String getTempDir() {
        if (TextUtils.isEmpty(AppState.tempDir)) {
            AppState.tempDir = MainApplication.context.getFilesDir() + "/temp/";
            File file = new File(AppState.tempDir);
            file.mkdirs();
        }
        return tempDir;
    }

    /**
     * Lives under the cache dir, not the files dir like its neighbours, so the system may clear
     * its contents when storage runs low.
     */
    public static String getTempEditDir() {
        if (TextUtils.isEmpty(AppState.tempEditDir)) {
            AppState.tempEditDir = MainApplication.context.getCacheDir() + "/tempEditImages/";
            File file = new File(AppState.tempEditDir);
            file.mkdirs();
        }
        return tempEditDir;
    }

    /**
     * The cached path has no trailing slash, unlike the other folder getters, so callers add their
     * own separator.
     */
    public static String getScannedDocumentsDir() {
        if (TextUtils.isEmpty(AppState.scannedDocsDir)) {
            AppState.scannedDocsDir = MainApplication.context.getFilesDir() + "/scanned_documents";
            File file = new File(AppState.scannedDocsDir);
            file.mkdirs();
        }
        return scannedDocsDir;
    }

    public static String getImageBotDir() {
        if(TextUtils.isEmpty(imageBotDir)){
            AppState.imageBotDir = MainApplication.context.getFilesDir() + "/" + "imageBot" + "/";
            File file = new File(AppState.imageBotDir);
            file.mkdirs();
        }
        return AppState.imageBotDir;
    }

    /**
     * Returns the account's privateKey and caches its publicKey as cachedSalt. With a known
     * account name, the account is looked up by sip id.
     */
    public static String getAccountPassword() throws Exception {
        if (TextUtils.isEmpty(AppState.cachedPassword)) {
            Account info;
            if (!getAccountName().isEmpty()) {
                info = AppHelper.getDataStore().getAccountBySipId(getAccountName());
                AppState.cachedSalt = info.publicKey;
            } else {
                ArrayList<Account> infos = (ArrayList<Account>) AppHelper.getDataStore().getAccounts();
                // Without an account name, exactly one stored account is needed. With zero or
                // several accounts the method throws, and nothing is cached.
                if (infos.size() == 1) {
                    AppState.cachedSalt = infos.get(0).publicKey;
                    info = infos.get(0);
                } else {
                    throw new Exception("Don't have password sql");
                }
            }
            AppState.cachedPassword = info.privateKey;
        }
        return AppState.cachedPassword;
    }

    /**
     * Type 1 gives avatar/contacts/, 2 gives avatar/conversation/, and any other value the avatar/
     * root. The path is rebuilt and its folder checked on every call.
     */
    public static String getAvatarDir(int type) {
        String path;
        switch (type) {
            case 1: // 연락처 아바타
                path = MainApplication.context.getFilesDir() + "/avatar/contacts/";
                break;
                
            case 2: // 대화 아바타
                path = MainApplication.context.getFilesDir() + "/avatar/conversation/";
                break;
                
            default:
                path = MainApplication.context.getFilesDir() + "/avatar/";
                break;
        }
        
        File dir = new File(path);
        if (!dir.isDirectory()) {
            dir.mkdirs();
        }
        return path;
    }

    /**
     * Generated once per process. On failure the error is printed and an empty key is returned, so
     * the next call tries again.
     */
    public static String getAesKey() {
        try {
            if (TextUtils.isEmpty(AppState.aesKey)) {
                AppState.aesKey = DeviceUtils.generateAesKey();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return AppState.aesKey;
    }

    /**
     * Builds the IV from getAesKey, so the key is created first if needed. A longer result keeps
     * only its first 16 characters, for example 24 become 16, and a shorter one is kept whole.
     */
    public static String getAesIv() {
        try {
            if (TextUtils.isEmpty(AppState.aesIv)) {
                AppState.aesIv = DeviceUtils.generateAesIv(getAesKey());
                // 16자로 자르기
                if (AppState.aesIv.length() > 16) {
                    AppState.aesIv = AppState.aesIv.substring(0, 16);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return AppState.aesIv;
    }

    /**
     * Seconds since the epoch at the first call, cast to int. Later calls return that same value.
     */
    public static int getStartTimestamp() {
        if (AppState.startTimestamp == 0){
            AppState.startTimestamp  = (int) (System.currentTimeMillis() / 1000);
        }
        return AppState.startTimestamp;
    }

    /**
     * 86,400,000 ms is 24 hours, subtracted from the corrected clock rather than the device clock.
     */
    public static long getOneDayAgoTime(){
        return getNetworkTime() - 86400000;
    }

    /**
     * Declared to throw, but a settings failure is printed and swallowed, so callers get an empty
     * id instead.
     */
    public static String getSessionId() throws Exception {
        try {
            if (TextUtils.isEmpty(AppState.sessionId)) {
                AppState.sessionId = AppHelper.getSettings().getSessionIdValue();
            }
        } catch (Exception e){
            e.printStackTrace();
        }
        return AppState.sessionId;
    }

    public static synchronized void clearCurrentRequest(){
        AppState.currentRequest = "";
    }

    /**
     * Computed once as 0.6 of the usable window width; for example, 1080 px gives 648. Values
     * below 1 count as not computed, and with a null activity it stays 0 and is retried on the
     * next call.
     */
    public static float getBaseTextSize(Activity context){
        if(AppState.baseTextSize < 1){
            if (context != null){
                float dp = 0.6f;
                AppState.baseTextSize = AppState.getWindowWidth(context) * dp;
            }
        }
        return AppState.baseTextSize;
    }

    /**
     * An empty currentRequest matches nothing. All four current-request methods lock the class, so
     * this check never sees a half-done set or clear.
     */
    public static synchronized boolean isCurrentRequest(String mediaPath){
        return !currentRequest.isEmpty() && currentRequest.equals(mediaPath);
    }

    /**
     * 화면 높이 패딩 계산 - 시스템 UI 제외한 화면 높이 반환
     */
    public static int getWindowHeight(@NonNull Activity context) {
        // On Android 11 and later, returns the window bounds minus the system bar insets, counted
        // even while the bars are hidden. For example, 2400 with insets of 80 top and 120 bottom
        // gives 2200. Older versions return the display metrics height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // Android 11(R) 이상 버전에서의 구현
            WindowMetrics windowMetric = context.getWindowManager().getCurrentWindowMetrics();

            Insets insets = windowMetric.getWindowInsets()
                    .getInsetsIgnoringVisibility(WindowInsets.Type.systemBars());

            Rect bounds = windowMetric.getBounds();
            return bounds.height() - insets.bottom - insets.top;
        } else {
            // 이전 버전에서의 구현
            DisplayMetrics displayMetrics = new DisplayMetrics();
            context.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            return displayMetrics.heightPixels;
        }
    }

    /**
     * Clears both the cached and the stored offset. Since 0 also means not loaded, getNetworkTime
     * then reads 0 from settings and returns the wall clock unchanged until a new offset is
     * stored.
     */
    public static void resetTimeOffset() {
        try {
            AppState.timeOffset = 0;
            AppHelper.getSettings().setTimeOffset(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 화면 너비 패딩 계산 - 시스템 UI 제외한 화면 너비 반환
     */
    public static int getWindowWidth(@NonNull Activity context) {
        // The same measurement as getWindowHeight across the width: bounds width minus the left
        // and right system bar insets on Android 11 and later, display metrics width before.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // Android 11(R) 이상 버전에서의 구현
            WindowMetrics windowMetric = context.getWindowManager().getCurrentWindowMetrics();
            // 시스템 바 등의 영역을 제외한 화면 영역 계산
            Insets insets = windowMetric.getWindowInsets()
                    .getInsetsIgnoringVisibility(WindowInsets.Type.systemBars());

            Rect bounds = windowMetric.getBounds();
            return bounds.width() - insets.left - insets.right;
        } else {
            // 이전 버전에서의 구현
            DisplayMetrics displayMetrics = new DisplayMetrics();
            context.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            return displayMetrics.widthPixels;
        }
    }

    /**
     * 현재 요청 설정
     */
    public static synchronized void setCurrentRequest(String mediaPath) {
        AppState.currentRequest = mediaPath;
    }

    public static void setDatabaseName(String hash) throws Exception {
        try {
            String fileName = "";
            if (TextUtils.isEmpty(hash)) {
                fileName = DisplayUtils.Hash.hashName(hash);
            } else {
                // A non-empty hash gives chatapp.db_ followed by its hashed form, stored in
                // settings and cached in dbName.
                fileName = "chatapp.db" + "_" + DisplayUtils.Hash.hashName(hash);
                AppHelper.getSettings().setDbName(fileName);
            }
            AppState.dbName = fileName;
        } catch (Exception e) {
            // Any failure is rethrown as a plain Exception without the original cause.
            throw new Exception("Don't have  database name");
        }
    }

    /**
     * Returns 0 without caching while dbPassword is empty. Otherwise -1 marks the size as not
     * loaded, and the size is read once under a key formatted from a string resource and the
     * account name.
     */
    public static float getFontSize() {
        if(TextUtils.isEmpty(AppState.dbPassword)){
            return 0;
        }
        if (AppState.fontSize == -1) {
            String key = AppUtils.formatString(R.string.key_app_font_size_app, AppState.getAccountName());
            AppState.fontSize = AppHelper.getSettings().getFontSizeFor(key);
        }
        return AppState.fontSize;
    }

    public static synchronized boolean hasCurrentRequest() {
        return !currentRequest.isEmpty();
    }

    /**
     * Copies the bundled raw certificate into the files dir on the first call and returns the
     * existing copy on later calls. The copy loop stops at the first read returning 0 or -1, and
     * both streams are closed in finally.
     */
    public static File getCertificateFile() throws IOException {
        String path = MainApplication.context.getFilesDir().getAbsolutePath() + "/" + "new_cert.crt";
        File cert = new File(path);
        if (cert.exists()) {
            return cert;
        }
        InputStream in = MainApplication.context.getResources().openRawResource(R.raw.new_cert);
        FileOutputStream out = new FileOutputStream(path);
        byte[] bytes = new byte[1024];
        int len;
        try {
            while ((len = in.read(bytes)) > 0) {
                out.write(bytes, 0, len);
            }
        } finally {
            in.close();
            out.close();
        }

        return new File(path);
    }

    /**
     * File.createTempFile creates an empty file with a random number between the
     * JPEG_<yyyyMMdd_HHmmss>_ prefix and .jpeg, so two calls in the same second get distinct
     * files. On IOException an empty string is returned.
     */
    public static String createImageFileName() {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = new File(AppState.getTempEditDir());
        File image = null;
        try {
            image = File.createTempFile(imageFileName, ".jpeg", storageDir);
        } catch (IOException e) {
            return "";
        }
        return image.getAbsolutePath();
    }

    /**
     * Unlike the cached getters, the existence check runs on every call, so a deleted download
     * folder is made again.
     */
    public static String getDownloadDir() {
        if (TextUtils.isEmpty(downloadDir)) {
            AppState.downloadDir =
                    Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + "/ChatApp/";
        }
        File file = new File(AppState.downloadDir);
        if (!file.exists()) {
            file.mkdirs();
        }
        return AppState.downloadDir;
    }

    public static String getReceiveThumbnailDir() {
        if (TextUtils.isEmpty(AppState.receiveThumbDir)) {
            // getReceiveDir ends with a slash, so this adds thumbnail/ as a subfolder of it.
            AppState.receiveThumbDir = getReceiveDir() + "thumbnail/";
            File file = new File(AppState.receiveThumbDir);
            file.mkdirs();
        }
        return receiveThumbDir;
    }

    public static String getSendThumbnailDir() {
        if (TextUtils.isEmpty(AppState.sendThumbDir)) {
            // made before it is named: a second upload reading the name writes into it at once
            File file = new File(getSendDir() + "thumbnail/");
            file.mkdirs();
            // getPath drops the trailing separator, so it is added back to match the other folder
            // fields.
            AppState.sendThumbDir = file.getPath() + "/";
        }
        return sendThumbDir;
    }

    public enum DockSide {
        BOTTOM,    // 하단
        RIGHT      // 우측
    }
    
    /**
     * 체크 상태 열거형
     */
    public enum CheckState {
        UNCHECK,      // 체크 안됨
        CHECKING,     // 체크 중
        CHECKED,      // 체크됨
        CHECK_FAILED  // 체크 실패
    }
    
    /**
     * 첨부 파일 종류 열거형
     */
    public enum AttachmentKind {
        FILE,         // 일반 파일
        TOP_FILE,     // 상단 파일
        AUDIO         // 오디오
    }
    
    /**
     * 비밀번호 상태 열거형
     */
    public enum PasswordState {
        NO_PASSWORD,   // 비밀번호 없음
        PASSWORD,      // 비밀번호 있음
        ERROR_FORMAT   // 형식 오류
    }

    /**
     * 통화 모드 열거형
     */
    public enum CallMode {
        NONE,          // 없음
        VOICE,         // 음성 통화
        VIDEO          // 비디오 통화
    }

    /**
     * Loads dbName from settings when it is empty and throws if it is still empty. Any failure,
     * including that one, is printed and rethrown as a new Exception with the same message.
     */
    public static String getDatabaseName() throws Exception {
        try {
            if (TextUtils.isEmpty(AppState.dbName)) {
                AppState.dbName = AppHelper.getSettings().getDbName();
                if (TextUtils.isEmpty(AppState.dbName)) {
                    throw new Exception("Don't have  database name");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new Exception("Don't have  database name");
        }
        return AppState.dbName;
    }

    /**
     * Throws only when dbPassword is empty and Preconditions reports no password set. If a
     * password is reported set, the cached value is returned even while it is still empty.
     */
    public static String getDbPassword() throws Exception {
        if (TextUtils.isEmpty(AppState.dbPassword)) {
            if(!Preconditions.isPasswordSet()){
                throw new Exception("Don't have password sql");
            }
        }
        return AppState.dbPassword;
    }

    // Names the screens use for the values above.

    /** Retries of the current settings sync. */
    public static int maxRetries = 0;
    /** An activity of the app is started (the app is in the foreground). */
    public static boolean isNotificationEnabled = false;
    /** A call is running. */
    public static boolean inCall = false;
    /**
     * A separate field from isDbReady, so writing one does not update the other.
     */
    public static boolean dbReady = false;
    /** User code of a device sign-in waiting for approval. */
    public static String userCode = "";
    public static boolean hasCallError = false;
    public static boolean isCallFailed = false;
    /** Registration state as the call screens read it (see {@link #registryState}). */
    public static RegistryState sipState = RegistryState.UNDEFINED;
    public static RegistryState regState = RegistryState.UNDEFINED;
    public static int registerRetryCount = 0;
    public static int sipRetryCount = 0;
    public static int attemptCount = 0;
    public static boolean isRegistryError = false;
    public static boolean isRegistryEnabled = false;
    public static boolean needReload = false;
    /** Files of a conversation may be saved and forwarded. */
    public static boolean canManageFiles = true;
    public static boolean avatarChanged = false;
    public static boolean isOnSuggestTopFilePassword = false;
    /**
     * A separate field from isDarkMode; the two are not linked.
     */
    public static boolean darkMode = false;
    /** The chat list shows the connection banner. */
    public static boolean notifyReceiveMessage = true;
    /** Newest version code the server knows. */
    public static int serverVersionCode = 0;
    /**
     * Independent of syncState and contactSyncState despite sharing the CheckState type.
     */
    public static CheckState checkState = CheckState.UNCHECK;
    public static boolean detailPaneOpened = false;
    public static int loginHistoryMode = 0;
    public static boolean notificationSkipped = false;
    public static boolean shareContactEnabled = true;

    /**
     * The last value handed out by generateId, guarded by the class lock that generateId holds.
     */
    private static long lastGeneratedId = 0;

    /**
     * Constant aliases of RegistryState values, not a separate enum: SipState.X, RegState.X and
     * RegistryState.X are the same object and compare equal with ==.
     */
    public static final class SipState {
        public static final RegistryState UNDEFINED = RegistryState.UNDEFINED;
        public static final RegistryState RE_INIT = RegistryState.RE_INIT;
        public static final RegistryState REGISTRY_SUCCESS = RegistryState.REGISTRY_SUCCESS;
        public static final RegistryState REGISTRY_FAILED = RegistryState.REGISTRY_FAILED;
    }

    public static final class RegState {
        public static final RegistryState UNDEFINED = RegistryState.UNDEFINED;
        public static final RegistryState RE_INIT = RegistryState.RE_INIT;
        public static final RegistryState REGISTRY_SUCCESS = RegistryState.REGISTRY_SUCCESS;
        public static final RegistryState REGISTRY_FAILED = RegistryState.REGISTRY_FAILED;
    }

    /**
     * Aliases the CallMode values under a second name; CallType.VIDEO and CallMode.VIDEO are the
     * same object.
     */
    public static final class CallType {
        public static final CallMode NONE = CallMode.NONE;
        public static final CallMode VOICE = CallMode.VOICE;
        public static final CallMode VIDEO = CallMode.VIDEO;
    }

    public static final class SlideDirection {
        public static final DockSide BOTTOM = DockSide.BOTTOM;
        public static final DockSide RIGHT = DockSide.RIGHT;
    }

    /**
     * SlideDirection and Direction both alias the same two DockSide values.
     */
    public static final class Direction {
        public static final DockSide BOTTOM = DockSide.BOTTOM;
        public static final DockSide RIGHT = DockSide.RIGHT;
    }

    /**
     * FileType, AttachmentType, FileKind and MediaType all alias the same three AttachmentKind
     * values.
     */
    public static final class FileType {
        public static final AttachmentKind FILE = AttachmentKind.FILE;
        public static final AttachmentKind TOP_FILE = AttachmentKind.TOP_FILE;
        public static final AttachmentKind AUDIO = AttachmentKind.AUDIO;
    }

    public static final class AttachmentType {
        public static final AttachmentKind FILE = AttachmentKind.FILE;
        public static final AttachmentKind TOP_FILE = AttachmentKind.TOP_FILE;
        public static final AttachmentKind AUDIO = AttachmentKind.AUDIO;
    }

    public static final class FileKind {
        public static final AttachmentKind FILE = AttachmentKind.FILE;
        public static final AttachmentKind TOP_FILE = AttachmentKind.TOP_FILE;
        public static final AttachmentKind AUDIO = AttachmentKind.AUDIO;
    }

    public static final class MediaType {
        public static final AttachmentKind FILE = AttachmentKind.FILE;
        public static final AttachmentKind TOP_FILE = AttachmentKind.TOP_FILE;
        public static final AttachmentKind AUDIO = AttachmentKind.AUDIO;
    }

    /** The signed-in account's id (its sip id). */
    public static String getUserId() {
        return getAccountName();
    }

    /**
     * These aliases all return getAccountName, so they can be empty when no account is known and
     * may trigger a data store lookup.
     */
    public static String getCurrentUserId() {
        return getAccountName();
    }

    public static String currentUserId() {
        return getAccountName();
    }

    public static String getUid() {
        return getAccountName();
    }

    public static String getAccountId() {
        return getAccountName();
    }

    /** Per-account suffix of setting keys. */
    public static String getKeySuffix() {
        return getAccountName();
    }

    /**
     * All five time aliases go through getNetworkTime, so they follow the same automatic-time,
     * sync-flag and offset rules.
     */
    public static long getCurrentTime() {
        return getNetworkTime();
    }

    public static long currentTime() {
        return getNetworkTime();
    }

    public static long currentTimeMillis() {
        return getNetworkTime();
    }

    public static long now() {
        return getNetworkTime();
    }

    public static long getServerTime() {
        return getNetworkTime();
    }

    public static Context getAppContext() {
        return MainApplication.getContext();
    }

    /** Folder of a bot's downloaded files. */
    public static String getBotFileDir(String botId) {
        return getImageBotDirFor(botId);
    }

    public static String getBotDirectory(String botId) {
        return getImageBotDirFor(botId);
    }

    public static String getDecryptedDir() {
        return getDecryptDir();
    }

    /**
     * Unlike the folder getters, returns filesDir without a trailing slash and creates nothing.
     */
    public static String getFilesDirPath() {
        return MainApplication.context.getFilesDir().getPath();
    }

    public static String getPathFileTemp() {
        return getTempDir();
    }

    public static int getScreenWidth(@NonNull Activity activity) {
        return getWindowWidth(activity);
    }

    public static int getScreenHeight(@NonNull Activity activity) {
        return getWindowHeight(activity);
    }

    /** A new id, unique in this run (at least the current time in ms). */
    public static synchronized long generateId() {
        // Uses the wall clock unless it has not moved past the previous id, so ids rise strictly
        // even within one millisecond or after the clock steps back. For example, two calls at
        // time 1000 return 1000 and 1001.
        long id = Math.max(System.currentTimeMillis(), lastGeneratedId + 1);
        lastGeneratedId = id;
        return id;
    }

    /**
     * Shares generateId's counter, so file ids and other generated ids never repeat within a run.
     */
    public static long generateFileId() {
        return generateId();
    }

    /** The time stamped on SIP call log lines (the corrected clock). */
    public static long getSessionInfo() {
        return getNetworkTime();
    }

    /** A contact search finished: contacts are no longer loading. */
    public static void onContactSearchFinished() {
        isLoadingContacts = false;
    }
}
