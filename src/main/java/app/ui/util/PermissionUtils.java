package app.ui.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.annotation.Size;
import androidx.core.content.ContextCompat;

import app.database.AppHelper;

import com.galdarel.messenger.MainApplication;
import com.galdarel.messenger.R;

/**
 * Permission groups per feature, plus helpers that turn request results into a text list of
 * localized names for denied items.
 */
public class PermissionUtils {

    /**
     * Every hasPermissions call replaces this value. describePermissions falls back to
     * MainApplication.applicationContext when it is null. describeDeniedPermissions reads it with no null check, so
     * hasPermissions must have run before that call.
     */
    public static Context appContext;

    /**
     * Chosen once when the class loads, based on SDK level. Below 30: camera plus read and write
     * storage. From 30 to 32: camera plus read storage. From 33 on: camera plus media images and
     * video.
     */
    public static String[] cameraAndStoragePermissions = Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU ? Build.VERSION.SDK_INT < Build.VERSION_CODES.R ? new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    } : new String[] {
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE
    } : new String[] {
            Manifest.permission.CAMERA,
            Manifest.permission.READ_MEDIA_IMAGES,
            Manifest.permission.READ_MEDIA_VIDEO
    };

    /**
     * Below 30 this is write storage, from 30 to 32 read storage, and from 33 on media images and
     * video.
     */
    public static String[] storagePermissions = Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU ? Build.VERSION.SDK_INT < Build.VERSION_CODES.R ? new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    } : new String[] {
            Manifest.permission.READ_EXTERNAL_STORAGE
    } : new String[] {
            Manifest.permission.READ_MEDIA_IMAGES,
            Manifest.permission.READ_MEDIA_VIDEO
    };

    public static String[] audioPermissions = {
            Manifest.permission.RECORD_AUDIO
    };

    public static String[] contactsPermissions = {
            Manifest.permission.READ_CONTACTS
    };

    public static String[] audioCameraPermissions = {
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.CAMERA
    };

    public static String[] audioPhonePermissions = {
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_PHONE_STATE
    };

    public static String[] callPermissions = {
            Manifest.permission.CALL_PHONE
    };

    // The same sets under the constant names most screens use.
    public static final String[] STORAGE_PERMISSIONS = storagePermissions;
    /** Reading pictures and videos for the in-chat gallery: the storage set. */
    public static final String[] GALLERY_PERMISSIONS = storagePermissions;
    public static final String[] CAMERA_AND_STORAGE_PERMISSIONS = cameraAndStoragePermissions;
    public static final String[] CONTACTS_PERMISSIONS = contactsPermissions;
    public static final String[] CONTACT_PERMISSIONS = contactsPermissions;
    public static final String[] CALL_PERMISSIONS = callPermissions;
    /** A voice call needs the microphone. */
    public static final String[] VOICE_CALL_PERMISSIONS = audioPermissions;
    /** A video call needs the microphone and the camera. */
    public static final String[] VIDEO_CALL_PERMISSIONS = audioCameraPermissions;

    /**
     * This constant only exists from API 33, so every user below first returns early on SDK_INT.
     */
    @RequiresApi(api = Build.VERSION_CODES.TIRAMISU)
    public static String notificationPermission = android.Manifest.permission.POST_NOTIFICATIONS;

    /**
     * Lists the names of denied entries in request order. grantResults must be at least as long as
     * permissions. Empty results give an empty string. Example: camera denied and both media
     * permissions denied gives the camera name followed by one media name.
     */
    public static String describePermissions(@NonNull String[] permissions, @NonNull int[] grantResults) {
        StringBuilder deniedItems = new StringBuilder();

        if (grantResults.length > 0) {
            for (int i = 0, permissionsLength = permissions.length; i < permissionsLength; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    switch (permissions[i]) {
                        case android.Manifest.permission.CAMERA:
                            if (deniedItems.length() > 0) {
                                deniedItems.append(", ");
                            }
                            if (appContext == null) {
                                appContext = MainApplication.applicationContext;
                            }
                            deniedItems.append(appContext.getResources().getString(R.string.camera));
                            break;

                        case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                        case Manifest.permission.READ_EXTERNAL_STORAGE:
                            if (appContext == null) {
                                appContext = MainApplication.applicationContext;
                            }

                            // Write and read storage share one name, and this contains check adds
                            // it only once.
                            if (!deniedItems.toString().contains(appContext.getResources().getString(R.string.storage))) {
                                if (deniedItems.length() > 0) {
                                    deniedItems.append(", ");
                                    deniedItems.append(appContext.getResources().getString(R.string.storage));
                                } else {
                                    deniedItems.append(appContext.getResources().getString(R.string.storage));
                                }
                            }
                            break;

                        // Images and video share one name, and it is added only once.
                        case "android.permission.READ_MEDIA_IMAGES":
                        case "android.permission.READ_MEDIA_VIDEO":
                            if (appContext == null) {
                                appContext = MainApplication.applicationContext;
                            }

                            if (!deniedItems.toString().contains(appContext.getResources().getString(R.string.per_media_images_video))) {
                                if (deniedItems.length() > 0) {
                                    deniedItems.append(", ");
                                    deniedItems.append(appContext.getResources().getString(R.string.per_media_images_video));
                                } else {
                                    deniedItems.append(appContext.getResources().getString(R.string.per_media_images_video));
                                }
                            }
                            break;

                        case android.Manifest.permission.RECORD_AUDIO:
                        // Phone state is reported under the microphone name.
                        case android.Manifest.permission.READ_PHONE_STATE:
                            if (deniedItems.length() > 0) {
                                deniedItems.append(", ");
                            }
                            if (appContext == null) {
                                appContext = MainApplication.applicationContext;
                            }
                            deniedItems.append(appContext.getResources().getString(R.string.microphone));
                            break;

                        case android.Manifest.permission.ACCESS_FINE_LOCATION:
                            if (deniedItems.length() > 0) {
                                deniedItems.append(",");
                            }
                            if (appContext == null) {
                                appContext = MainApplication.applicationContext;
                            }
                            deniedItems.append(appContext.getResources().getString(R.string.location));
                            break;

                        case android.Manifest.permission.READ_CONTACTS:
                            if (deniedItems.length() > 0) {
                                deniedItems.append(",");
                            }
                            if (appContext == null) {
                                appContext = MainApplication.applicationContext;
                            }
                            deniedItems.append(appContext.getResources().getString(R.string.per_contacts));
                            break;

                        case android.Manifest.permission.CALL_PHONE:
                            if (deniedItems.length() > 0) {
                                deniedItems.append(",");
                            }
                            if (appContext == null) {
                                appContext = MainApplication.applicationContext;
                            }
                            deniedItems.append(appContext.getResources().getString(R.string.per_call_phone));
                            break;

                        case android.Manifest.permission.POST_NOTIFICATIONS:
                            if (deniedItems.length() > 0) {
                                deniedItems.append(",");
                            }
                            if (appContext == null) {
                                appContext = MainApplication.applicationContext;
                            }
                            deniedItems.append(appContext.getResources().getString(R.string.per_notifications));
                            break;
                    }
                }
            }
        }
        return deniedItems.toString();
    }

    /** Same as {@link #describePermissions}. */
    public static String getDeniedPermissions(@NonNull String[] permissions, @NonNull int[] grantResults) {
        return describePermissions(permissions, grantResults);
    }

    /** Same as {@link #describeDeniedPermissions}. */
    public static String getDeniedPermissionNames(Activity activity, @NonNull String[] permissions, @NonNull int[] grantResults) {
        return describeDeniedPermissions(activity, permissions, grantResults);
    }

    /**
     * Like describePermissions, but it only lists denied entries for which
     * shouldShowRequestPermissionRationale returns false. appContext must already be set.
     */
    public static String describeDeniedPermissions(Activity activity, @NonNull String[] permissions, @NonNull int[] grantResults) {
        StringBuilder deniedItems = new StringBuilder();

        if (grantResults.length > 0) {
            for (int i = 0, permissionsLength = permissions.length; i < permissionsLength; i++) {
                // The rationale is checked first, and granted entries are still skipped by the
                // grant test below.
                if (!activity.shouldShowRequestPermissionRationale(permissions[i])) {
                    if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        switch (permissions[i]) {
                            case android.Manifest.permission.CAMERA:
                                if (deniedItems.length() > 0) {
                                    deniedItems.append(", ");
                                }
                                deniedItems.append(appContext.getResources().getString(R.string.camera));
                                break;

                            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                            case Manifest.permission.READ_EXTERNAL_STORAGE:
                                if (!deniedItems.toString().contains(appContext.getResources().getString(R.string.storage))) {
                                    if (deniedItems.length() > 0) {
                                        deniedItems.append(", ");
                                        deniedItems.append(appContext.getResources().getString(R.string.storage));
                                    } else {
                                        deniedItems.append(appContext.getResources().getString(R.string.storage));
                                    }
                                }
                                break;

                            case Manifest.permission.READ_MEDIA_IMAGES:
                            case Manifest.permission.READ_MEDIA_VIDEO:
                                if (!deniedItems.toString().contains(appContext.getResources().getString(R.string.per_media_images_video))) {
                                    if (deniedItems.length() > 0) {
                                        deniedItems.append(", ");
                                        deniedItems.append(appContext.getResources().getString(R.string.per_media_images_video));
                                    } else {
                                        deniedItems.append(appContext.getResources().getString(R.string.per_media_images_video));
                                    }
                                }
                                break;

                            case android.Manifest.permission.READ_PHONE_STATE:
                            case android.Manifest.permission.RECORD_AUDIO:
                                if (deniedItems.length() > 0) {
                                    deniedItems.append(", ");
                                }
                                deniedItems.append(appContext.getResources().getString(R.string.microphone));
                                break;

                            case android.Manifest.permission.ACCESS_FINE_LOCATION:
                                if (deniedItems.length() > 0) {
                                    deniedItems.append(", ");
                                }
                                deniedItems.append(appContext.getResources().getString(R.string.location));
                                break;

                            case android.Manifest.permission.READ_CONTACTS:
                                if (deniedItems.length() > 0) {
                                    deniedItems.append(", ");
                                }
                                deniedItems.append(appContext.getResources().getString(R.string.per_contacts));
                                break;

                            case android.Manifest.permission.CALL_PHONE:
                                if (deniedItems.length() > 0) {
                                    deniedItems.append(", ");
                                }
                                deniedItems.append(appContext.getResources().getString(R.string.per_call_phone));
                                break;

                            case android.Manifest.permission.POST_NOTIFICATIONS:
                                if (deniedItems.length() > 0) {
                                    deniedItems.append(", ");
                                }
                                deniedItems.append(appContext.getResources().getString(R.string.per_notifications));
                                break;
                        }
                    }
                }
            }
        }

        return deniedItems.toString();
    }

    /**
     * Does nothing below API 33 or when the permission is already granted. With isReEnabling set,
     * a prompt that was already made once is not repeated.
     */
    public static void requestNotificationPermission(Activity activity, ActivityResultLauncher<String> launcher, boolean isReEnabling) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            return;
        }

        if (!PermissionUtils.hasPermissions(activity, notificationPermission)) {
            if (isReEnabling && AppHelper.getSettings().hasNotificationRequested()) {
                return;
            }

            launcher.launch(notificationPermission);
            // The flag is written after launch, so it records that a prompt was made, not what the
            // user chose.
            AppHelper.getSettings().setNotificationRequested(true);
        }
    }

    /**
     * Sets the rationale-shown flag only on API 33 and up, and only when recordAction is false.
     */
    public static void recordRationaleShown(Activity activity, boolean recordAction) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            return;
        }

        if (recordAction) {
            return;
        }

        activity.shouldShowRequestPermissionRationale(notificationPermission);
        AppHelper.getSettings().setRationaleShown(true);
    }

    /**
     * Returns true only if every permission is granted, and stops at the first one that is
     * missing. The context passed in is also kept in appContext.
     */
    public static boolean hasPermissions(@NonNull Context context, @NonNull @Size(min = 1) String... permissions) {
        // The describe methods read this value, so they depend on this assignment.
        appContext = context;

        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }

        return true;
    }
}
