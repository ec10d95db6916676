/*
 * A JobService whose run syncs messages through CallManager and then asks JobScheduleHelper for
 * the next run, so each run schedules its successor. The start time of each run is kept in a
 * static field that other code can read.
 */
package com.galdarel.messenger.service.JobSchedule;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Intent;

import androidx.work.Configuration;

import app.sync.CallManager;
import app.job.schedule.JobScheduleHelper;

import io.reactivex.disposables.CompositeDisposable;

public class ScheduleJobService extends JobService {
    /**
     * Set at the start of every onStartJob, including runs that exit early because extras are
     * null.
     */
    public static long lastStartTime = 0;
    public CompositeDisposable disposable;

    public ScheduleJobService() {
        this.disposable = new CompositeDisposable();

        new Configuration.Builder()
                .setJobSchedulerJobIdRange(0, 1000);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Only applies when the service is started with startService; scheduled runs go through
        // onStartJob instead.
        return START_STICKY;
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        lastStartTime = System.currentTimeMillis();
        if (params.getExtras() == null) {
            // No sync and no new schedule happen here, so the chain of runs stops when a job
            // arrives without extras.
            return false;
        }
        CallManager.syncMessages();
        JobScheduleHelper.getInstance(this).scheduleJob(30000);
        // false tells the system the work is done on return, so no jobFinished call is needed.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        params.toString();
        disposable.dispose();
        // false asks the system not to reschedule the stopped job.
        return false;
    }
}
