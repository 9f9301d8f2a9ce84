package com.telrono.overseas.advlib.ui.front;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.telrono.overseas.advlib.__remote__.utils.AdxLogger;
import com.telrono.overseas.advlib.trdparty.unionset.apply.common.ActUtils;

/**
 * Job that launches an Intent carried in the job's transient extras, either as an Activity or as a
 * Service.
 */
public class CpcIntentJobService extends JobService {

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onStartJob(JobParameters jobParameters) {
        // 解析传递过来的Intent并启动感兴趣的Activity或Service
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Transient extras exist only from API 26, so below that the job does nothing and
            // ends.
            Bundle bundle = jobParameters.getTransientExtras();
            Intent intent = bundle.getParcelable(Intent.EXTRA_INTENT);
            if (intent != null) {
                // A missing flag reads as false, so the intent is started as a service.
                boolean isActivity = bundle.getBoolean("is_activity"); // 额外携带的字段,标识是否Activity
                if (isActivity) {
                    ActUtils.startActivityWithFallback(this, intent, false);
                } else {
                    // 启动Service
                    try {
                        // startService can throw, for example when background starts are refused.
                        // The failure is only logged and the job still ends.
                        startService(intent);
                    } catch (Exception e) {
                        AdxLogger.error("CpcIntentJobService", "scheduleService startService error : " + e.toString());
                    }
                }
            }
        }
        // false means the work is finished, so jobFinished is never needed.
        return false;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        // Takes effect only when the service is started with startService, not when it runs as a
        // job.
        return START_STICKY;
    }

    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        // false means a stopped job is not rescheduled.
        return false;
    }


    /**
     * Hands an Intent that could not be started here to the job, which starts it as an Activity or
     * a Service. False when the job can't carry it (below API 26) or can't be scheduled.
     */
    public static boolean scheduleJob(Context context, Intent intent, boolean isActivity) {
        if (context == null || intent == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return false;
        }
        try {
            Bundle extras = new Bundle();
            extras.putParcelable(Intent.EXTRA_INTENT, intent);
            extras.putBoolean("is_activity", isActivity);
            JobInfo jobInfo = new JobInfo.Builder(1001, new ComponentName(context, CpcIntentJobService.class))
                    .setTransientExtras(extras)
                    .setOverrideDeadline(0)
                    .build();
            JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
            return jobScheduler != null && jobScheduler.schedule(jobInfo) == JobScheduler.RESULT_SUCCESS;
        } catch (Exception e) {
            AdxLogger.error("CpcIntentJobService", "scheduleJob error : " + e.toString());
            return false;
        }
    }

    // 取消JobScheduler的方法
    public static void cancelJob(Context context) {
        // 获取JobScheduler服务
        JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        if (jobScheduler != null) {
            // Must match the job id used when the job is scheduled.
            jobScheduler.cancel(1001); // 使用jobId取消
        }
    }




}
