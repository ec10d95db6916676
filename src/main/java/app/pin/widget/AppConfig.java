package app.pin.widget;

import java.util.ArrayList;
import java.util.List;

import app.ui.util.DeviceUtils;

/**
 * Process-wide flags and the ids of the transfers in progress.
 *
 * Transfers: {@link #downloadingIds} holds the files being downloaded, by a download worker or
 * the chunked download manager, which both end a download by removing its id and which the file
 * rows read (under several names); {@link #pendingUploadIds} the bot feedback files being
 * uploaded; {@link #activeBotNames} the bot files being fetched.
 *
 * Tablet pane: the settings screens run inside the main screen's pane on tablets; started as
 * their own activity there, they hand back at once. The flags below are on exactly when the
 * tablet layout is used.
 */
public class AppConfig {

    public static final List<Long> downloadingIds = new ArrayList<>();
    public static final List<Long> activeDownloads = downloadingIds;
    public static final List<Long> activeDownloadIds = downloadingIds;
    public static final List<Long> activeFileIds = downloadingIds;
    public static final List<Long> pendingFileIds = downloadingIds;
    public static final List<Long> processingFileIds = downloadingIds;
    public static final List<Long> fileIds = downloadingIds;
    public static final List<Long> supportedTypes = downloadingIds;

    /** Files of the chat being uploaded. */
    public static final List<Long> uploadingFileIds = new ArrayList<>();
    public static final List<Long> ids = uploadingFileIds;
    public static final List<Long> recentFileIds = uploadingFileIds;

    public static final List<Long> pendingUploadIds = new ArrayList<>();
    public static final List<Long> KeyArrayDownLoadCircle = pendingUploadIds;

    public static final List<String> activeBotNames = new ArrayList<>();
    public static final List<String> downloadingFiles = activeBotNames;

    public static boolean enabled = DeviceUtils.isTablet;
    public static boolean pinEnabled = DeviceUtils.isTablet;
    public static boolean isShowedPin = DeviceUtils.isTablet;
    public static boolean skipSecurityScreen = DeviceUtils.isTablet;
    public static boolean useTabletLayout = DeviceUtils.isTablet;
    public static boolean isDualPane = DeviceUtils.isTablet;
    public static boolean forceConnectivity = DeviceUtils.isTablet;
    public static boolean debug = DeviceUtils.isTablet;
    public static boolean finishOnTablet = DeviceUtils.isTablet;
    public static boolean closeOnStart = DeviceUtils.isTablet;
    public static boolean isTablet = DeviceUtils.isTablet;

    /** The window is in multi-window mode (kept by the base activity). */
    public static boolean inMultiWindow = false;
    public static boolean inMultiWindowMode = false;
    public static boolean multiWindowMode = false;

    /** The chat opened another app's screen (camera, file picker). */
    public static boolean isExternalActivityOpen = false;
    /** Scrolling of collapsing headers is held off. */
    public static boolean scrollLocked = false;
    /** Search results open conversations through the main screen. */
    public static boolean trackConversation = false;
    public static boolean DEV_MODE = false;
    public static boolean isDebug = false;
}
