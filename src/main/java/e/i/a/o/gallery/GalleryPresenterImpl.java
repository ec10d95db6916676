/*
 * Drives the gallery screen from the options in its launching Intent and runs two background file
 * jobs. attachView copies the extras into public fields and closes the screen when the required
 * conversation or message is missing; otherwise it requests permissions and attaches to the base
 * presenter, and the getters then expose those fields. saveFile hands a SaveFileTask to the shared
 * thread pool. saveCompressedImage rewrites an image on the RxJava io scheduler and reports the
 * new Uri to the view; its subscription stays in disposables until onDestroy clears it.
 */
package e.i.a.o.gallery;

import android.Manifest;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.galdarel.messenger.R;
import com.galdarel.messenger.data.db.table.Conversation;
import com.galdarel.messenger.data.db.table.Messages;
import com.galdarel.messenger.data.db.table.RecentFile;

import app.media.files.MediaFileUtils;
import app.resources.AppThreadPool;
import app.resources.TaskRunnable;
import app.messenger.client.base.mvp.ActivityContract;
import app.messenger.client.base.mvp.BaseGalleryPresenter;
import app.database.AppHelper;
import app.database.MessageDao;
import app.util.AppState;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.concurrent.Callable;

public class GalleryPresenterImpl extends BaseGalleryPresenter implements GalleryPresenter {
    public GalleryPresenterImpl(GalleryView2 view) {
        this.view = view;
    }

    /**
     * getView and getParentView both return this screen, and the background tasks use its activity
     * for toasts and the media scanner.
     */
    public GalleryView2 view;
    /** Background work started by this presenter (saving compressed images). */
    public final io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();

    @Override
    public GalleryView2 getView() {
        return view;
    }

    @Override
    public int getType() {
        return type;
    }

    @Override
    public Conversation getConversation() {
        return conversation;
    }

    @Override
    public RecentFile getRecentFile() {
        // Looks the row up by the id read from the extras, which is 0 if it was never set. Any
        // store exception is printed, and an empty RecentFile is returned instead of the exception
        // propagating.
        try {
            return ((MessageDao) AppHelper.getStore()).getRecentFile(recentFileId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new RecentFile();
    }

    @Override
    public ActivityContract getParentView() {
        return view;
    }

    @Override
    public void onDestroy() {
        // clear disposes pending compression work so its result is not delivered after destroy,
        // yet unlike dispose it leaves the container usable for later adds.
        disposables.clear();
    }

    @Override
    public void attachView(ActivityContract view) {
        GalleryView2 galleryView = (GalleryView2) view;

        Bundle bundle = galleryView.getActivity().getIntent().getExtras();
        if (bundle != null) {
            // Absent keys fall back to these defaults: type 1, limit 0, and reportGallery,
            // extensionLimited and attachmentLimited false. Bundle's own defaults give fromChat
            // false and recentFileId 0.
            type = bundle.getInt("FGHGOIOEJN", 1);
            fromChat = bundle.getBoolean("RPBNFFPYJM");
            conversation = bundle.getParcelable("QAAOVKTOZB");
            message = bundle.getParcelable("YGCYDFDELL");
            recentFileId = bundle.getLong("OQPYRKCPJQ");
            reportGallery = bundle.getBoolean("is_report_gallery_arg", false);
            limit = bundle.getInt("extra_limit_picker", 0);
            extensionLimited = bundle.getBoolean("extra_limit_extension", false);
            bundle.getBoolean("YTKLZSHWWC", true);
            attachmentLimited = bundle.getBoolean("extra_limit_attachment", false);

            // Every launch needs a conversation, and type 1 also needs a message. For example,
            // type 1 with a conversation but no message skips this block and closes the screen,
            // while type 0 with a conversation goes ahead.
            if (conversation != null && (type != 1 || message != null)) {
                // Only type 0 asks for the camera permission; every other type passes a null
                // array.
                if (type != 0) {
                    this.view.requestPermissions((String[]) null);
                } else {
                    this.view.requestPermissions(
                        new String[]{
                            Manifest.permission.CAMERA
                        }
                    );
                }
                super.attachView(galleryView);
                return;
            }
        }
        // Reached when there are no extras or the requirements failed; super.attachView is not
        // called in that case.
        galleryView.onClose();
    }

    public Messages message;
    public boolean  fromChat;
    public Conversation    conversation;
    public long            recentFileId;
    public int             type             = 1;
    public boolean         reportGallery    = false;
    public boolean         attachmentLimited = false;
    public int             limit             = 0;
    public boolean         extensionLimited  = false;
    private ArrayList<Uri>  directories      = new ArrayList<>();

    @Override
    public boolean isFromChat() {
        return fromChat;
    }

    @Override
    public boolean isAttachmentLimited() {
        return attachmentLimited;
    }

    @Override
    public int getLimit() {
        return limit;
    }

    @Override
    public boolean isReportGallery() {
        return reportGallery;
    }

    @Override
    public boolean isExtensionLimited() {
        return extensionLimited;
    }

    @Override
    public void saveFile(String fromPath) {
        // Returns at once, and the copy and its toast happen later on a pool thread. The returned
        // Future is not kept, so the job cannot be cancelled from here.
        AppThreadPool.instance.executor.submit(new SaveFileTask(fromPath));
    }

    // Copies the file into the download directory and announces it to the media scanner.
    public class SaveFileTask extends TaskRunnable {

        public String path;

        public SaveFileTask(String path) {
            this.path = path;
        }

        @Override
        public void doWork() {
            // A null, empty or missing source ends the task silently, with neither a success nor a
            // failure toast.
            if (TextUtils.isEmpty(path)) {
                return;
            }

            try {
                File file = new File(path);
                if (!file.exists()) {
                    return;
                }

                // The name is appended to the download directory string with no separator added,
                // so that string must end with one. For example, "/x/Download/" plus "a.jpg" gives
                // "/x/Download/a.jpg".
                File targetFile = new File(AppState.getDownloadDir() + file.getName());
                String filePath = targetFile.getPath();
                MediaFileUtils.copyFile(file, targetFile);
                // Whether the target exists decides success. A missing target is turned into an
                // exception so that the single catch below shows the failure toast.
                if (targetFile.exists()) {
                    MediaScannerConnection.scanFile(view.getActivity(),
                                                    new String[]{
                                                        targetFile.getPath()
                                                    },
                                                    null,
                                                    new MediaScannerConnection.OnScanCompletedListener() {
                                                        @Override
                                                        public void onScanCompleted(String path, Uri uri) {
                                                            String text = "-> uri=" + uri;
                                                        }
                                                    });

                    // doWork runs on a pool thread, so the toast showing the new path is posted to
                    // the UI thread.
                    view.getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(view.getActivity(), targetFile.getPath(), Toast.LENGTH_LONG)
                                 .show();
                        }
                    });
                } else {
                    throw new Exception("Copy fail");
                }
            } catch (final Exception e) {
                // Every exception ends in the same generic failure toast; the exception itself is
                // not shown.
                view.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(view.getActivity(), R.string.media_save_fail, Toast.LENGTH_LONG)
                             .show();
                    }
                });
            }
        }
    }

    @Override
    public void saveCompressedImage(Context context, Uri uri) {
        disposables.add(Observable.fromCallable(
            new Callable<Uri>() {
                @Override
                public Uri call() throws Exception {
                    // Treats the Uri's path as a local file and overwrites that file in place.
                    File file = new File(uri.getPath());
                    // The bitmap is built before the file is deleted, because creating the
                    // thumbnail reads the original.
                    Bitmap bitmap = MediaFileUtils.createThumbnail(context, file, 720);
                    file.delete();
                    file.createNewFile();
                    // Encodes to memory first at JPEG quality 100, then writes the whole array in
                    // one call. The finally block closes the stream even if the write fails.
                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                    byte[]           bytes = bos.toByteArray();
                    FileOutputStream fos   = new FileOutputStream(file);
                    try {
                        fos.write(bytes);
                        fos.flush();
                    } finally {
                        fos.close();
                    }
                    // This Uri reaches view.onImageSaved on the main thread; an exception anywhere
                    // in this callable only prints its stack trace.
                    return Uri.fromFile(file);
                }
            }
        ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
            savedUri -> view.onImageSaved(savedUri),
            Throwable::printStackTrace
        ));
    }
}
