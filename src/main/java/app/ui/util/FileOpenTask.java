/*
 * Reloads a file record from the message store, then either saves a copy to the download folder or
 * writes a temporary copy and opens it, reporting the outcome through FileOpenListener. Every
 * write goes through writeAndScan, which passes the record's key bytes to ByteFileWriter and then
 * asks the media scanner to index the result. Listener callbacks and toasts are posted with
 * runOnUiThread. resolveTargetPath picks a download path that is not taken yet, and fileNameOnly
 * strips directories from stored names. doWork replaces the recentFile field with the reloaded
 * row, so the constructor's record only supplies the id unless that reload throws.
 */
package app.ui.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import app.common.helpers.CommonHelpers;
import app.database.AppHelper;
import app.database.MessageDao;
import app.common.utils.crypto.ByteFileWriter;
import app.resources.TaskRunnable;
import app.util.AppState;
import app.util.Preconditions;

import com.galdarel.messenger.MainApplication;
import com.galdarel.messenger.R;
import com.galdarel.messenger.data.db.table.RecentFile;
import com.galdarel.messenger.ui.messages.pdfViewer.PdfViewerActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

public class FileOpenTask extends TaskRunnable {

    /**
     * onSuccess receives the path that was written or opened. onFailure carries no reason, so the
     * only hint of a cause is the toast that some failure paths show alongside it.
     */
    public interface FileOpenListener {
        void onSuccess(String outFile);
        void onFailure();
    }

    public final Activity activity;
    public final int openMode;
    public final FileOpenListener listener;

    /**
     * Not final because doWork overwrites it with the freshly loaded row. Later steps read
     * localPath, fileKey, fileName and time from that row.
     */
    public RecentFile recentFile;

    public FileOpenTask(Activity activity, RecentFile file, int openMode, FileOpenListener listener) {
        this.activity = activity;
        this.recentFile = file;
        this.openMode = openMode;
        this.listener = listener;
    }

    @Override
    public void doWork() {
        // A negative id returns at once without calling either listener method, so callers must
        // not wait on a callback for such records.
        if (recentFile.id < 0) {
            return;
        }

        // Reload mới từ db
        try {
            // If the load throws, the record passed to the constructor stays in use.
            recentFile = ((MessageDao) AppHelper.getStore()).getRecentFile(recentFile.id);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Status 11 ends the task with onFailure and shows no toast.
        if (recentFile.fileStatus == 11) {
            activity.runOnUiThread(listener::onFailure);
            return;
        }

        // Any open mode other than 0 saves a copy of the file
        if (openMode != 0) {
            // From API 30 the copy is written without a storage permission check; older versions
            // need storagePermissions to be granted first.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                String targetPath = resolveTargetPath(recentFile);
                if (writeAndScan(activity, recentFile.localPath, recentFile.fileKey, targetPath)) {
                    activity.runOnUiThread(() -> {
                        listener.onSuccess(targetPath);
                        Toast.makeText(activity, String.format(activity.getString(R.string.media_save_success), targetPath), Toast.LENGTH_LONG).show();
                    });
                } else {
                    activity.runOnUiThread(() -> {
                        listener.onFailure();
                        Toast.makeText(activity, activity.getString(R.string.save_as_failed), Toast.LENGTH_LONG).show();
                    });
                }
            } else if (PermissionUtils.hasPermissions(activity, PermissionUtils.storagePermissions)) {
                String targetPath = resolveTargetPath(recentFile);
                if (writeAndScan(activity, recentFile.localPath, recentFile.fileKey, targetPath)) {
                    activity.runOnUiThread(() -> {
                        listener.onSuccess(targetPath);
                        Toast.makeText(activity, String.format(activity.getString(R.string.media_save_success), targetPath), Toast.LENGTH_LONG).show();
                    });
                } else {
                    activity.runOnUiThread(() -> {
                        listener.onFailure();
                        Toast.makeText(activity, activity.getString(R.string.save_as_failed), Toast.LENGTH_LONG).show();
                    });
                }
            } else {
                // Permission is only requested here and this task does not retry the save, so
                // onFailure fires and the user has to start the save again after granting.
                ActivityCompat.requestPermissions(activity, PermissionUtils.storagePermissions, 96);
                activity.runOnUiThread(() -> {
                    listener.onFailure();
                    Toast.makeText(activity, activity.getString(R.string.need_access_permission_storage), Toast.LENGTH_LONG).show();
                });
            }
            // Save modes stop here and never fall through to the open paths below.
            return;
        }

        if (recentFile.fileExtension == 2) {
            String MIMEType;
            // An empty localPath leaves the MIME type empty, which ends the task with onFailure
            // below.
            if (recentFile.localPath.isEmpty()) {
                MIMEType = "";
            } else {
                try {
                    Context context = MainApplication.appContext;
                    // A throwaway copy is written only so the MIME type can be read from its
                    // content URI, and it is deleted right after.
                    String fileUri = AppState.getTempDir() + fileNameOnly(recentFile.fileName);
                    File tempFile = new File(fileUri);
                    ByteFileWriter.write(recentFile.fileKey.getBytes(StandardCharsets.UTF_8), recentFile.localPath, fileUri);
                    MIMEType = Preconditions.getMimeType(FileProvider.getUriForFile(context, context.getString(R.string.authorityfileprovider), tempFile));
                    tempFile.delete();
                } catch (Exception ex) {
                    ex.printStackTrace();
                    // "unknown" is neither empty nor in the viewer list, so a failed probe falls
                    // through to the generic open path at the end of doWork.
                    MIMEType = "unknown";
                }
            }

            if (MIMEType.isEmpty()) {
                activity.runOnUiThread(listener::onFailure);
                return;
            }

            // This is an exact string match, so the probed type must equal one of these literals.
            // Any other type, including a concrete subtype such as image/png, skips the viewer and
            // falls through to the generic open path.
            List<String> multimediaCanOpen = Arrays.asList("image/*", "application/pdf");
            if (multimediaCanOpen.contains(MIMEType)) {
                String fileUri = AppState.getTempDir() + fileNameOnly(recentFile.fileName);
                if (writeAndScan(activity, recentFile.localPath, recentFile.fileKey, fileUri)) {
                    File tempFile = new File(fileUri);
                    Uri uriFromFile = FileProvider.getUriForFile(this.activity,
                            activity.getString(R.string.authorityfileprovider), tempFile);
                    // Copied into an effectively final local so the lambda can capture it.
                    String finalMIMEType = MIMEType;
                    activity.runOnUiThread(() -> {
                        listener.onSuccess(fileUri);
                        // load PdfViewerActivity
                        Intent i = PdfViewerActivity.createIntent(activity,
                                uriFromFile, fileUri, finalMIMEType, recentFile);
                        activity.startActivity(i);
                        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.nothing);
                    });
                } else {
                    activity.runOnUiThread(() -> {
                        listener.onFailure();
                        Toast.makeText(activity, activity.getString(R.string.open_file_failed), Toast.LENGTH_LONG).show();
                    });
                }
                return;
            }
        } else if (recentFile.fileExtension == 4) {
            // Writes the copy and only reports its path; opening it is left to the listener.
            String fileUri = AppState.getTempDir() + fileNameOnly(recentFile.fileName);
            if (writeAndScan(activity, recentFile.localPath, recentFile.fileKey, fileUri)) {
                activity.runOnUiThread(() -> {
                    // Only this callback checks for a null listener; every other path calls it
                    // directly.
                    if (listener != null) {
                        listener.onSuccess(fileUri);
                    }
                });
            } else {
                activity.runOnUiThread(() -> {
                    listener.onFailure();
                    Toast.makeText(activity, activity.getString(R.string.open_file_failed), Toast.LENGTH_LONG).show();
                });
            }
            return;
        }

        Context context = activity;
        // The record time prefix gives each record a stable temp name, so a copy left by an
        // earlier open is reused below instead of being written again. For example, time 1700 and
        // fileName "docs/a.txt" give "1700_a.txt" in the temp directory.
        String fileUri = recentFile.time + "_" + fileNameOnly(recentFile.fileName);
        File tempFile = new File(AppState.getTempDir(), fileUri);
        try {
            // An existing copy is opened as it is, without being compared to the source.
            if (tempFile.exists()) {
                Uri u = FileProvider.getUriForFile(activity, activity.getString(R.string.authorityfileprovider), tempFile);
                Preconditions.openFile(activity, u);
                activity.runOnUiThread(() -> listener.onSuccess(tempFile.getPath()));
                return;
            }

            if (!writeAndScan(activity, recentFile.localPath, recentFile.fileKey, tempFile.getPath())) {
                activity.runOnUiThread(() -> {
                    listener.onFailure();
                    Toast.makeText(activity, activity.getString(R.string.open_file_failed), Toast.LENGTH_LONG).show();
                });
                return;
            }
            Uri u = FileProvider.getUriForFile(activity, activity.getString(R.string.authorityfileprovider), tempFile);
            Preconditions.openFile(activity, u);
            activity.runOnUiThread(() -> listener.onSuccess(tempFile.getPath()));
        } catch (Exception ex) {
            ex.printStackTrace();
            activity.runOnUiThread(() -> {
                listener.onFailure();
                // ActivityNotFoundException signals that no activity could be found to open the
                // file, and it gets its own message. Every other exception gets the generic
                // open-failure text.
                Toast failMsg = (ex instanceof ActivityNotFoundException) ? Toast
                        .makeText(context, context.getResources().getString(R.string.msg_extension_file_open), Toast.LENGTH_LONG)
                        : Toast.makeText(activity, activity.getString(R.string.open_file_failed), Toast.LENGTH_LONG);
                failMsg.show();
            });
        }
    }

    /**
     * Picks a file path in the download folder that is not taken yet, adding a counter to the name if needed
     */
    public static String resolveTargetPath(RecentFile recentFile) {
        String tempKey = "";
        String myArray = fileNameOnly(recentFile.fileName);

        int loc = myArray.lastIndexOf(".");
        String prefixKey = "";
        if (loc > -1) {
            tempKey = myArray.substring(myArray.lastIndexOf("."));
        }
        // For fileName "x/report.pdf", tempKey is ".pdf" and the first loop tries report.pdf,
        // report(1).pdf, report(2).pdf and so on in the download directory, returning the first
        // that does not exist.
        String file_name = AppState.getDownloadDir()
                + myArray;

        int pos = file_name.lastIndexOf(".");
        // The dot is searched in the whole path; this branch is taken only when the file name has one.
        if (pos > 0 && loc > -1) {
            String defaultPrefixKey = file_name.substring(file_name.lastIndexOf("."));
            int i = 0;
            while (true) {
                loc = file_name.lastIndexOf(".");
                String segment1 = file_name.substring(0, loc);

                String tempFileName = segment1 + prefixKey + defaultPrefixKey;
                File fTemp = new File(tempFileName);
                if (fTemp.exists()) {
                    i++;
                    // This branch adds the counter with no space before the parenthesis, unlike
                    // the no-extension branch below.
                    prefixKey = CommonHelpers.concatWithInt("(", i, ")");
                    continue;
                }
                return tempFileName;
            }
        }/*if (pos > 0)*/
        int i = 0;
        // in case the path has no dot, so no extension
        while (true) {
            // For a name without a dot such as "notes", tempKey is empty and the tries are notes,
            // notes (1), notes (2), and so on.
            String tempFileName = CommonHelpers.concat3(file_name, prefixKey, tempKey);
            File fTemp = new File(tempFileName);
            if (fTemp.exists()) {
                i++;
                prefixKey = CommonHelpers.concatWithInt(" (", i, ")");
                continue;
            }
            return tempFileName;
        }
    }

    /**
     * Keeps only the last path segment, so "a/b/c.txt" becomes "c.txt"; null stays null.
     */
    private static String fileNameOnly(String name) {
        if (name == null) {
            return null;
        }
        return new File(name).getName();
    }

    /**
     * Returns true once the write has finished and the scan has been requested. The scan runs
     * asynchronously and its callback only builds a log string, so the scan never affects the
     * result. Any exception, including one from a null fileKey, yields false.
     */
    public static boolean writeAndScan(Context context, String sourcePath, String fileKey, String targetPath) {
        try {
            ByteFileWriter.write(fileKey.getBytes(StandardCharsets.UTF_8), sourcePath, targetPath);
            MediaScannerConnection.scanFile(context, new String[]{targetPath}, null, (path, uri) -> {
                String logMsg = "-> uri=" + uri;
            });
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
        return true;
    }

}
