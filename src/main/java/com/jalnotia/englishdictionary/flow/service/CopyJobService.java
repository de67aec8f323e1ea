/*
 * Watches the clipboard inside a periodic job. Each run registers a listener, and each non-empty
 * copied text, while the copy setting is on, is stored as the search word before SearchService is
 * started. The listener stays registered from onStartJob, which reports the work as still running,
 * until the system calls onStopJob. The clipboard and listener fields are shared by doMyWork, the
 * listener and onStopJob; schedule and cancelJob are the static entry points.
 */
package com.jalnotia.englishdictionary.flow.service;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.jalnotia.englishdictionary.util.SharedPreferencesControl;
import com.jalnotia.englishdictionary.util.UtilFunction;

public class CopyJobService extends JobService {
    /**
     * This differs from ReminderJobService's id 115 because the scheduler keys an app's jobs by
     * id, so the same id would make cancel or schedule on one job hit the other.
     */
    private static final int JOB_ID = 118;
    ClipboardManager clipBoard;
    ClipboardListener clipboardListener;

    public static void schedule(Context context) {
        ComponentName serviceComponent = new ComponentName(context, CopyJobService.class);
        // The job runs at most once per 15-minute period, and only while charging with some
        // network; a persisted job survives a reboot.
        JobInfo.Builder builder = new JobInfo.Builder(JOB_ID, serviceComponent)
                .setRequiresCharging(true)
                .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                .setPersisted(true)
                .setPeriodic(15 * 60 * 1000);
        JobScheduler scheduler = (JobScheduler) context
                .getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // Cancelling first drops any pending or running job with this id, so the new JobInfo
        // replaces it.
        scheduler.cancel(JOB_ID);
        try {
            if (scheduler.schedule(builder.build()) == JobScheduler.RESULT_SUCCESS) {
                Log.d("CopyJobService", "Job scheduled");
            } else {
                Log.d("CopyJobService", "Job scheduling failed");
            }
        }catch (Exception ex){
            Log.d("CopyJobService", "Job scheduling failed");
        }

    }

    @Override
    public boolean onStartJob(JobParameters params) {
        doMyWork();
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        if (clipBoard != null && clipboardListener != null) {
            clipBoard.removePrimaryClipChangedListener(clipboardListener);
        }

        // false asks the scheduler not to retry this run; the listener removed above stays off
        // until a later run registers a new one.
        return false;
    }

    private void doMyWork() {

        clipBoard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        clipboardListener = new ClipboardListener();
        clipBoard.addPrimaryClipChangedListener(clipboardListener);

    }

    public static void cancelJob(Context context) {
        JobScheduler scheduler = (JobScheduler) context
                .getSystemService(Context.JOB_SCHEDULER_SERVICE);
        scheduler.cancel(JOB_ID);
    }

    class ClipboardListener implements ClipboardManager.OnPrimaryClipChangedListener {

        @Override
        public void onPrimaryClipChanged() {
            // Only the first clip item's text is used; a non-text clip gives null, which
            // TextUtils.isEmpty treats as empty, so nothing is stored.
            CharSequence data = "";
            if (clipBoard != null && clipBoard.getPrimaryClip() != null) {
                if(clipBoard != null && clipBoard.getPrimaryClip() != null) {
                    if(clipBoard.getPrimaryClip().getItemAt(0) != null){
                    ClipData.Item item = clipBoard.getPrimaryClip().getItemAt(0);
                    data = item.getText();
                }}
            }
            if (!TextUtils.isEmpty(data) && SharedPreferencesControl.getStateCopy(getApplicationContext())) {
                SharedPreferencesControl.setWordService(getApplication(), data.toString());
                showChatHead(getApplicationContext());
            }
        }
    }

    private void showChatHead(Context context) {
        // Up to Lollipop MR1 (API 22) there is no overlay permission to check, so the service is
        // started directly. From API 23 it starts only with the overlay permission; without it
        // nothing opens, although the word is already stored.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
            Intent serviceSearch = new Intent(context, SearchService.class);
            serviceSearch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ContextCompat.startForegroundService(context, serviceSearch);
        } else if (Settings.canDrawOverlays(context)) {
            Intent serviceSearch = new Intent(context, SearchService.class);
            serviceSearch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // A running service just gets a new start command; otherwise it is started as a
            // foreground service, and any exception from that start is caught so the listener
            // keeps working.
            if (UtilFunction.isMyServiceRunning(context, SearchService.class))
                startService(serviceSearch);
            else {
                try {
                    ContextCompat.startForegroundService(context, serviceSearch);
                } catch (Exception ex) {

                }
            }
        }
    }
}
