/*
 * A job service that reports no ongoing work. onStartJob returns false both when the job has no
 * extras and after reading an int extra whose value is discarded.
 */
package com.android.library.schedule;

import android.annotation.SuppressLint;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Intent;
import android.os.PersistableBundle;

public class ScheduleJobService extends JobService {

    @SuppressLint("CheckResult")
    @Override
    public boolean onStartJob(JobParameters jobParameters) {
        PersistableBundle extras;
        if (null == (extras = jobParameters.getExtras())) return false;
        extras.getInt("YXPYNXKHZC", 0);
        // Returning false tells the scheduler the job is already finished, so no jobFinished call
        // is needed.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        jobParameters.toString();
        return false;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }
}
