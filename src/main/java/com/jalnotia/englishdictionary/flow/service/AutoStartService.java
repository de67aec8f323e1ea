/*
 * Restarts the word reminder on every broadcast this receiver gets: it first stops whatever
 * reminder is running, then sets the reminder up again only if the reminder setting is on.
 */
package com.jalnotia.englishdictionary.flow.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.jalnotia.englishdictionary.util.SharedPreferencesControl;
import com.jalnotia.englishdictionary.util.Utils;

public class AutoStartService extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ReminderJobService.cancelJob(context);
        }else {
            if (Utils.IsMyServiceRunning(context, ReminderService.class))
                context.stopService(new Intent(context, ReminderService.class));
        }
           // This runs after the teardown, so a disabled reminder stays stopped and an enabled one
           // starts fresh: on O and later the job is scheduled, and before O the service is
           // started.
           setServiceReminder(context);
    }

    private void setServiceReminder(Context context) {
        if (SharedPreferencesControl.getStateReminder(context)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                ReminderJobService.schedule(context);
            } else {
                context.startService(new Intent(context, ReminderService.class));
            }
        }
    }

}
