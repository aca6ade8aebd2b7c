package com.syvonia.kulaidian.service.guardian;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.RequiresApi;

import com.syvonia.kulaidian.service.accept.AcceptService;

/**
 * 定期启动AcceptService的JobService
 */
@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class MyJobService extends JobService {
    private static final int JOB_ID = 1;

    public static void scheduleJob(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ComponentName componentName = new ComponentName(context, MyJobService.class);
            JobInfo.Builder builder = new JobInfo.Builder(JOB_ID, componentName);
            // From API 24 the system clamps shorter periods to 15 minutes, so that value is used
            // there. Older versions take the 5-second period.
            if (Build.VERSION.SDK_INT >= 24) {
                builder.setPeriodic(15 * 60 * 1000);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                builder.setPeriodic(5000L);
            }
            // A persisted job needs the RECEIVE_BOOT_COMPLETED permission, otherwise schedule
            // throws.
            builder.setPersisted(true);
            builder.setRequiresDeviceIdle(false);
            JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
            if (jobScheduler != null) {
                // cancelAll removes every job of this app, not only JOB_ID, before scheduling
                // again.
                jobScheduler.cancelAll();
                jobScheduler.schedule(builder.build());
            }
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        AcceptService.start(this);
        // Returning false means the work finished on return, so the job ends here.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        AcceptService.start(this);
        // Returning false means the stopped job is not rescheduled, though AcceptService is
        // started anyway.
        return false;
    }
}
