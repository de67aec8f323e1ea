/*
 * On each broadcast, restarts the 24-hour reminder service before Android O, then restarts the
 * word reminder if its setting is on; on O and later only the reminder job is rescheduled.
 */
package com.jalnotia.englishdictionary.flow.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.jalnotia.englishdictionary.util.SharedPreferencesControl;
import com.jalnotia.englishdictionary.util.Utils;

public class AutoStartUp extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            // Stopping a running copy before starting it makes the service begin again instead of
            // only receiving another start command.
            if (Utils.IsMyServiceRunning(context, Reminder24hService.class))
                context.stopService(new Intent(context, Reminder24hService.class));
            context.startService(new Intent(context, Reminder24hService.class));
        }
        setServiceReminder(context);
    }

    private void setServiceReminder(Context context) {
        // A disabled reminder is left as it is here, whereas AutoStartService stops it first.
        if (SharedPreferencesControl.getStateReminder(context)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                ReminderJobService.schedule(context);
            } else {
                if (Utils.IsMyServiceRunning(context, ReminderService.class))
                    context.stopService(new Intent(context, ReminderService.class));
                context.startService(new Intent(context, ReminderService.class));
            }
        }
    }
}
