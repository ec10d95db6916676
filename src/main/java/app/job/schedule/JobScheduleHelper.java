/*
 * Keeps one lazily created helper that schedules a single delayed job for ScheduleJobService and
 * can cancel it. Scheduling and release also switch AppState.isExporting.
 */
package app.job.schedule;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.os.PersistableBundle;

import com.galdarel.messenger.service.JobSchedule.ScheduleJobService;

import app.util.AppState;

public class JobScheduleHelper {

    public static JobScheduleHelper instance;
    public final Context context;

    public ComponentName componentName;
    public JobScheduler scheduler;

    public JobScheduleHelper(Context context) {
        this.context = context;
        this.componentName = new ComponentName(context, ScheduleJobService.class);
        this.scheduler = (JobScheduler) this.context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
    }

    /**
     * The first non-null context creates the helper, and later contexts are ignored. Called with
     * null before that, it returns null.
     */
    public static JobScheduleHelper getInstance(Context context) {
        if (instance == null && context != null) {
            instance = new JobScheduleHelper(context);
        }
        return instance;
    }

    public static void release() {
        if (instance != null) {
            if (instance.scheduler != null) {
                // cancelAll removes every job this app has scheduled, not only job 99. isExporting
                // is true after release and false after each scheduleJob.
                instance.scheduler.cancelAll();
                instance.scheduler = null;
            }
            instance = null;
            AppState.isExporting = true;
        }
    }

    public void scheduleJob(int time) {
        // Reusing id 99 replaces any pending job with that id. With a time of 5000, the job waits
        // at least 5000 ms and must run by 20000 ms. The 4L makes the multiplication long so a
        // large time cannot overflow int.
        JobInfo.Builder builder = new JobInfo.Builder(99, this.componentName);
        builder.setMinimumLatency(time);
        builder.setOverrideDeadline(time * 4L);
        PersistableBundle bundle = new PersistableBundle();
        bundle.putInt("YXPYNXKHZC", 2);
        builder.setExtras(bundle);
        JobInfo info = builder.build();
        if (this.scheduler == null) {
            // If release cleared the scheduler on this instance, it is looked up again here.
            this.scheduler = (JobScheduler) this.context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        }
        this.scheduler.schedule(info);
        AppState.isExporting = false;
    }
}
