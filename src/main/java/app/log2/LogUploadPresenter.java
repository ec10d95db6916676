/*
 * Uploads the current session's recent log files as WorkManager jobs and reports a single outcome
 * to the view. uploadLogs scans files/log/<sessionId> and enqueues a job for each file changed
 * since both the three-day cutoff and the last recorded upload, unless that file already has
 * active work. It observes each job's WorkInfo on the view's lifecycle, and a shared counter of
 * unfinished uploads makes success appear only after the last job succeeds. Files older than the
 * cutoff are deleted in the same scan.
 */
package app.log2;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.WorkRequest;

import com.galdarel.messenger.MainApplication;
import com.galdarel.messenger.R;
import com.galdarel.messenger.ui.botfeedback.dto.ItemFileUploadDto;

import app.data.state.BasePresenter;
import app.database.AppHelper;
import app.database.LocalStore;
import app.network.api.MessengerApi;
import app.scheduler.SchedulerProvider;
import app.service.log.WorkRequests;
import app.util.AppState;

import java.io.File;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZonedDateTime;

import javax.inject.Inject;

public class LogUploadPresenter<V extends LogUploadView> extends BasePresenter<V> implements LogUploader<V> {

    @Inject
    public LogUploadPresenter(SchedulerProvider interactor, LocalStore navigator, MessengerApi formatter) {
        super(interactor, navigator, formatter);
    }

    @Override
    public void uploadLogs(Context context) {
        view.showProgress();
        File dir = new File(context.getFilesDir().getAbsolutePath()+"/log/", AppState.sessionId);
        ZoneId zoneId = ZoneId.of(ZoneId.systemDefault().toString());
        // Start of the day three days ago in the system zone, so the window covers today and the
        // three days before it.
        ZonedDateTime minTime = LocalDate.now(zoneId).plusDays(-3L).atStartOfDay(zoneId);
        if (dir.isDirectory()) {
            File[] files = dir.listFiles();
            if (files != null) {
                // number of uploads still pending
                int[] i = {files.length};
                // The counter above is a one-element array so the observer lambdas can decrement
                // it. It starts at the file count and drops for each file that will not get an
                // observed job. empty stays true only if no job is enqueued.
                boolean empty = true;
                for (File file : files) {
                    if (file.exists()) {
                        // Both conditions must hold. A file older than the cutoff or than the last
                        // upload time is only removed from the count.
                        if (file.lastModified() > minTime.toInstant().toEpochMilli()
                                && file.lastModified() > AppHelper.getSettings().getLastLogUploadTime()) {
                            ItemFileUploadDto dto = new ItemFileUploadDto(
                                    file.lastModified(),
                                    2,
                                    file.getPath(),
                                    0,
                                    2);

                            // The serialized dto is the job's input data for this file.
                            String data = dto.toJSONObject().toString();

                            String filName = file.getName();
                            // A file whose upload is still active is not enqueued again and is not
                            // counted as pending; the loop goes on with the next file.
                            if (WorkRequests.hasActiveWork(filName)) {
                                i[0] = i[0] - 1;
                                continue;
                            }
                            WorkRequest request = WorkRequests.enqueueUploadFileBot(MainApplication.appContext, filName, data);
                            // LiveData removes the observer when the view's lifecycle owner is
                            // destroyed, so results that arrive after that are not delivered.
                            WorkManager.getInstance(MainApplication.appContext).getWorkInfoByIdLiveData(request.getId())
                                    .observe((LifecycleOwner) view.getContext(), workInfo -> {
                                        WorkInfo.State state = workInfo.getState();
                                        if (!isViewAttached()) {
                                            return;
                                        }
                                        // Example: three fresh files set the counter to 3, each
                                        // SUCCEEDED lowers it, and success is shown only when the
                                        // third brings it to 0. Running, enqueued and other states
                                        // change nothing.
                                        if (state == WorkInfo.State.SUCCEEDED) {
                                            i[0] = i[0] - 1;
                                            if (i[0] != 0) return;
                                            view.hideProgress();
                                            view.showMessage(R.string.send_log_qos_success);
                                        } else if (state == WorkInfo.State.FAILED) {
                                            // A single failure reports failure immediately and
                                            // does not touch the counter.
                                            view.hideProgress();
                                            view.showMessage(R.string.send_log_qos_failed);
                                        }
                                    });
                            empty = false;
                        } else {
                            i[0] = i[0] - 1;
                        }
                    }
                    // Runs for every listed file after the upload decision, so any file modified
                    // before the cutoff is deleted.
                    if (file.lastModified() < minTime.toInstant().toEpochMilli()) {
                        file.delete();
                    }
                }
                // No job was enqueued, so success is reported at once and no observer will report
                // later.
                if (empty) {
                    view.hideProgress();
                    view.showMessage(R.string.send_log_qos_success);
                }
            } else {
                // listFiles returns null when the directory cannot be read, which is reported as a
                // failure.
                view.hideProgress();
                view.showMessage(R.string.send_log_qos_failed);
            }
        } else {
            // No log directory for this session means there is nothing to send, which is reported
            // as success.
            view.hideProgress();
            view.showMessage(R.string.send_log_qos_success);
        }
    }
}
