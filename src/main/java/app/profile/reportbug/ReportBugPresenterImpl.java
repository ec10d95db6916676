/*
 * Backs the bug report screen with two background jobs whose results reach the view on the main
 * thread. loadLogFiles lists the current session's log folder. addRecentFile reads the size,
 * dimensions and duration of one file into a RecentFile for the view. Both subscriptions are
 * registered with the presenter's disposables.
 */
package app.profile.reportbug;

import android.content.Context;
import android.graphics.BitmapFactory;

import com.galdarel.messenger.data.db.table.Messages;
import com.galdarel.messenger.data.db.table.RecentFile;

import app.data.state.BasePresenter;
import app.database.LocalStore;
import app.network.api.MessengerApi;
import app.scheduler.SchedulerProvider;
import app.util.AppState;
import app.util.Preconditions;

import app.media.files.MediaFileUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

public class ReportBugPresenterImpl<V extends ReportBugView> extends BasePresenter<V> implements ReportBugPresenter<V> {

	@Inject
	public ReportBugPresenterImpl(SchedulerProvider interactor, LocalStore localStore, MessengerApi navigator) {
		super(interactor, localStore, navigator);
	}

	@Override
	public void loadLogFiles(final Context context) {
		// Runs on the I/O scheduler and delivers on the main thread; errors go to
		// IgnoreErrorConsumer, so on failure the view gets no callback.
		getDisposables().add(Observable.fromCallable(() -> {
			final List<File> files = new ArrayList<>();
			// The folder is files-dir/log/ followed by the session id, so only the current
			// session's logs are listed; a missing folder yields an empty list.
			final File directory = new File(context.getFilesDir().getAbsolutePath() + "/log/", AppState.sessionId);
			if (directory.isDirectory()) {
				File[] fArray = directory.listFiles();
				// listFiles returns null on an I/O error, which also leaves the list empty; the
				// platform promises no order, so the reverse only flips whatever order it
				// returned.
				if (fArray != null) {
					files.addAll(Arrays.asList(fArray));
					Collections.reverse(files);
				}
			}
			return files;
		}).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(files -> view.showLogFiles(files), IgnoreErrorConsumer.INSTANCE));

	}

	@Override
	public void addRecentFile(File file) {
		// The loading indicator is dismissed in both the success and the error callback.
		view.showLoading2();
		getDisposables().add(Observable.fromCallable(() -> {
					List<RecentFile> recentFiles = new ArrayList<>();
					Messages message = new Messages();

					message.cmd = 10;
					message.author = AppState.getAccountName();
					int fileType;
					if (MediaFileUtils.isImageFile(file)) {
						fileType = 2;
					} else if (MediaFileUtils.isVideoFile(file)) {
						fileType = 3;
					} else {
						fileType = 4;
						message.body = file.getName();
					}
					message.type = fileType;
					message.status = 1;
					message.time = AppState.getNetworkTime();

					RecentFile recentFile = new RecentFile();
					recentFile.type = 1;
					recentFile.author = AppState.getAccountName();
					recentFile.localPath = file.getPath();
					recentFile.fileSize = file.length();
					recentFile.fileName = file.getName();
					recentFile.fileStatus = 1;
					recentFile.updateFileType(file);
					recentFile.fileDateModify = file.lastModified();
					long timeDuration = 0;
					int imageWidth = 0, imageHeight = 0;
					if (MediaFileUtils.isImageFile(file)) {
						BitmapFactory.Options lastOptions = new BitmapFactory.Options();
						// Decodes only the image bounds, so width and height are read without
						// loading pixels.
						lastOptions.inJustDecodeBounds = true;
						BitmapFactory.decodeFile(file.getAbsolutePath(), lastOptions);
						int degree = MediaFileUtils.getExifRotation(file);
						imageWidth = lastOptions.outWidth;
						imageHeight = lastOptions.outHeight;
						// A 90 or 270 degree rotation swaps the stored sizes, so a 4000x3000 image
						// rotated 90 is recorded as 3000x4000.
						if (degree == 90 || degree == 270) {
							imageWidth = lastOptions.outHeight;
							imageHeight = lastOptions.outWidth;
						}
					} else if (MediaFileUtils.isVideoFile(file)) {
						int degree = Preconditions.getVideoRotation(view.getContext(), file.getPath());
						HashMap<String, Integer> dimens = Preconditions.getVideoDimensions(view.getContext(), file.getPath());
						imageWidth = dimens.get("width");
						imageHeight = dimens.get("height");
						if (degree == 90 || degree == 270) {
							imageWidth = dimens.get("height");
							imageHeight = dimens.get("width");
						}
						//Get duration
						long duration = Preconditions.getVideoDuration(file.getPath());
						// Duration is kept in whole seconds, rounded down: 2500 ms gives 2,
						// anything from 1 to 1000 ms gives 1, and 0 or less stays 0.
						if (duration > TimeUnit.SECONDS.toMillis(1)) {
							timeDuration = duration / 1000;
						} else if (duration > 0) {
							timeDuration = 1;
						}
					}

					recentFile.imageWidth = imageWidth;
					recentFile.imageHeight = imageHeight;
					recentFile.timeDuration = timeDuration;
					// The list always holds exactly this one entry.
					recentFiles.add(recentFile);
					return recentFiles;
				}).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
				.subscribe(files -> {
					view.dismissLoading();
					if (!isViewAttached()) {
						return;
					}
					view.showRecentFiles(files);
				}, err -> {
					view.dismissLoading();
				}));
	}


}
