/*
 * Attachment sheet for the upload-file bot screen with three rows: pick a file, open the media
 * screen, or pick media up to a remaining limit. Each row needs callback to be set and casts it to
 * UploadFileBotActivityRef to reach the activity. It then starts the action if permissions are
 * granted, or requests them. The sheet closes after any row tap, whether or not anything was
 * started.
 */
package app.ui.bottomsheet;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.galdarel.messenger.data.db.table.Conversation;
import com.galdarel.messenger.data.db.table.Messages;
import com.galdarel.messenger.ui.media.MediaActivity;
import com.galdarel.messenger.ui.uploadFileBot.UploadFileBotActivity;

import app.ui.binding.PollOptionBinding;
import app.ui.util.PermissionUtils;
import e.i.a.o.uploadfilebot.UploadFileBotActivityRef;

public class UploadOptionDialog extends AttachmentBottomSheet {
    /**
     * Interface with no methods. The shown code only uses it by casting it to
     * UploadFileBotActivityRef.
     */
    public interface UploadOptionCallback {
    }

    public PollOptionBinding binding;
    public UploadOptionCallback callback;
    public UploadOptionDialog(@NonNull Context context) {
        super(context);

        // Needs storage permissions. Without them they are requested with code 96, and the picker
        // is not opened on this tap.
        binding.firstRow.setOnClickListener(v -> {
            if (callback != null) {
                if (PermissionUtils.hasPermissions(((UploadFileBotActivityRef) callback).activity, PermissionUtils.STORAGE_PERMISSIONS)) {
                    UploadFileBotActivity.openFilePicker(((UploadFileBotActivityRef) callback).activity);
                } else {
                    ActivityCompat.requestPermissions(((UploadFileBotActivityRef) callback).activity, PermissionUtils.STORAGE_PERMISSIONS, 96);
                }
            }
            dismiss();
        });

        // isPickingMedia is set before the media screen starts. The intent carries an empty
        // Conversation and Messages plus extra_limit_attachment, and its result returns with
        // request code 11. A missing camera or storage permission is requested with code 95.
        binding.thirdRow.setOnClickListener(v -> {
            if (callback != null) {
                if (PermissionUtils.hasPermissions(((UploadFileBotActivityRef) callback).activity, PermissionUtils.CAMERA_AND_STORAGE_PERMISSIONS)) {

                    ((UploadFileBotActivityRef) callback).activity.isPickingMedia = true;
                    Intent intent = MediaActivity.createIntent(((UploadFileBotActivityRef) callback).activity, new Conversation(), new Messages());
                    intent.putExtra("extra_limit_attachment", true);
                    ((UploadFileBotActivityRef) callback).activity.startActivityForResult(intent, 11);
                } else {
                    ActivityCompat.requestPermissions(((UploadFileBotActivityRef) callback).activity, PermissionUtils.CAMERA_AND_STORAGE_PERMISSIONS, 95);
                }
            }
            dismiss();
        });

        // The limit passed is 5 minus the files already in the activity's adapter, so with 2 files
        // added the media screen allows 3.
        binding.secondRow.setOnClickListener(v -> {
            if (callback != null) {
                if (PermissionUtils.hasPermissions(((UploadFileBotActivityRef) callback).activity, PermissionUtils.CAMERA_AND_STORAGE_PERMISSIONS)) {
                    ((UploadFileBotActivityRef) callback).activity.isPickingMedia = true;
                    MediaActivity.startForLimitedAttachment(((UploadFileBotActivityRef) callback).activity,  5 - ((UploadFileBotActivityRef) callback).activity.fileAdapter.getFileCount());
                } else {
                    ActivityCompat.requestPermissions(((UploadFileBotActivityRef) callback).activity, PermissionUtils.CAMERA_AND_STORAGE_PERMISSIONS, 95);
                }
            }
            dismiss();
        });

        // The icon only closes the sheet.
        binding.iconImage.setOnClickListener(v -> {
            dismiss();
        });
    }
}
