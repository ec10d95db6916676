/*
 * Concatenates a task's part files, in list order, into the encrypted file, and rejects the result
 * if its length differs from task.size. It then stores fileStatus 9 and, unless fileExtension is
 * 2, decrypts into basePath, fills a missing duration or size for types 3 and 1, and makes a
 * thumbnail. If decryption did not raise IllegalBlockSizeException, it then stores fileStatus 8
 * with localPath on the encrypted file, deletes the parts and the decrypted copy, and frees the
 * task's slot so pending downloads start.
 */
package app.download.worker;

import android.graphics.BitmapFactory;

import app.database.AppHelper;
import app.database.MessageDao;
import app.download.task.DownloadTask;
import app.download.task.FilePart;
import app.log.Logger;
import app.media.files.MediaFileUtils;
import app.pin.widget.AppConfig;
import app.common.utils.crypto.ByteFileWriter;
import app.util.ViewUtils;

import com.galdarel.messenger.MainApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.crypto.IllegalBlockSizeException;

public class MergeFileThread extends Thread {

  public DownloadManager manager;
  public List<FilePart> parts;
  public DownloadTask task;

  public MergeFileThread(DownloadTask task, List<FilePart> parts, DownloadManager manager) {
    this.parts = parts;
    this.task = task;
    this.manager = manager;
  }

  @Override
  public void run() {
    File newFile = new File(task.encryptedPath());
    FileOutputStream fis = null;

    try {
      // Append mode: anything already in the merged file stays ahead of the parts.
      fis = new FileOutputStream(newFile, true);
    } catch (FileNotFoundException e) {
      e.printStackTrace();
    }

    byte[] buffer = new byte[1024];
    int count;

    // Append every downloaded part to the merged file.
    for (FilePart part : parts) {
      // Part paths are built the same way DownloadThread writes them; list order sets the byte
      // order of the merged file.
      try (FileInputStream inputStream = new FileInputStream(task.encryptedPath() + part.partName(part.index))) {

        while ((count = inputStream.read(buffer)) > 0) {
          fis.write(buffer, 0, count);
        }
      } catch (IOException e) {
        // A part that cannot be read is skipped and merging goes on; the length check below then
        // sees the shortfall.
        e.printStackTrace();
      }

      if (fis != null) {
        try {
          fis.flush();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }

    if (fis != null) {
      try {
        fis.close();
      } catch (IOException e) {
        e.printStackTrace();
      }
    }

    // Any mismatch deletes the merged file and stops the task with false.
    if (newFile.length() != task.size) {
      Logger.logError("MergeFileThread", "download file - 'MergeFileThread'", "<> size");
      MediaFileUtils.deleteFile(newFile);
      manager.stopDownload(task, false);
      return;
    }

    boolean next = true;

    try {
      // Status 9 and 100 percent are saved before decryption starts.
      task.file.fileStatus = 9;

      MessageDao s = (MessageDao) AppHelper.getStoreW();
      s.updateRecentFile(task.file);
      ViewUtils.updateProgress(task.file, 100);

      if (task.file.fileExtension != 2) {
        HashMap<String, Integer> metaData;
        int width;
        int height;

        // Uses the UTF-8 bytes of fileKey as the key and writes plaintext to basePath, which the
        // metadata and thumbnail steps read.
        ByteFileWriter.decryptFile(task.file.fileKey.getBytes(StandardCharsets.UTF_8), task.encryptedPath(), task.basePath());
        if (task.file.fileExtension == 3) {
          if (task.file.timeDuration == 0) {
            long durationMs = ViewUtils.getDurationMs(task.basePath());
            // Rounds down to whole seconds but keeps any nonzero clip at 1 or more: 2500 ms gives
            // 2, 1000 ms gives 1, 400 ms gives 1, 0 gives 0.
            long duration = durationMs > TimeUnit.SECONDS.toMillis(1L)
                ? ((durationMs) / 1000)
                : (durationMs > 0 ? 1 : 0);

            task.file.timeDuration = duration;
          }

          if (task.file.imageWidth == 0 || task.file.imageHeight == 0) {
            try {
              int rotation = ViewUtils.getVideoRotation(MainApplication.appContext, task.basePath());
              metaData = ViewUtils.getVideoSize(MainApplication.appContext, task.basePath());

              width = metaData.get("width");
              height = metaData.get("height");

              // Rotation 90 or 270 swaps the sides: a 1920x1080 stream at 90 degrees is stored as
              // 1080 wide and 1920 high.
              if (rotation == 90 || rotation == 270) {
                width = metaData.get("height");
                height = metaData.get("width");
              }

              task.file.imageWidth = width;
              task.file.imageHeight = height;
            } catch (Exception e) {
              e.printStackTrace();
            }
          }
        } else if (task.file.fileExtension == 1) {
          if (task.file.imageWidth == 0 || task.file.imageHeight == 0) {
            try {
              BitmapFactory.Options options = new BitmapFactory.Options();
              // Only the image bounds are read into options; no pixels are decoded.
              options.inJustDecodeBounds = true;
              BitmapFactory.decodeFile(task.basePath(), options);

              int rotation = MediaFileUtils.getExifRotation(new File(task.basePath()));

              width = options.outWidth;
              height = options.outHeight;

              if (rotation == 90 || rotation == 270) {
                width = options.outHeight;
                height = options.outWidth;
              }

              task.file.imageWidth = width;
              task.file.imageHeight = height;
            } catch (Exception e) {
              e.printStackTrace();
            }
          }
        }

        // thumbnail is set only when compressImage returns non-null.
        if (MediaFileUtils.compressImage(MainApplication.appContext, task.basePath(), task.thumbnailPath()) != null) {
          task.file.thumbnail = task.thumbnailPath();
        }
      }
    } catch (Exception e) {
      // Only IllegalBlockSizeException cancels completion; other failures are printed and the file
      // is still marked done below.
      e.printStackTrace();

      if (e instanceof IllegalBlockSizeException) {
        MediaFileUtils.deleteFile(new File(task.encryptedPath()));
        manager.stopDownload(task, false);
        Logger.logError("MergeFileThread", "download file - 'decryptFile'", "IllegalBlockSizeException");
        next = false;
      }
    }

    if (next) {
      manager.deleteParts(task);
      task.file.fileStatus = 8;
      // localPath points at the encrypted file, while the decrypted copy at basePath is deleted
      // below.
      task.file.localPath = task.encryptedPath();
      task.file.isCancelDownload = false;

      try {
        MessageDao s = (MessageDao) AppHelper.getStoreW();
        s.updateRecentFile(task.file);
        ViewUtils.updateProgress(task.file, 100);
      } catch (Exception e) {
        e.printStackTrace();
      }

      MediaFileUtils.deleteFile(new File(task.basePath()));

      // Dropping the id lets enqueueTask accept this file again, and removeTask frees a thread
      // slot before pending tasks are started.
      AppConfig.downloadingIds.remove(task.file.id);
      app.work.download.DownloadManager.removeTask(task.file.id);

      app.work.download.DownloadManager.startPendingTasks();
    }
  }
}
