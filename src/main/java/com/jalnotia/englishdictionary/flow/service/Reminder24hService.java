package com.jalnotia.englishdictionary.flow.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.jalnotia.englishdictionary.flow.activity.DictionaryActivity;

/**
 * Started service that keeps the daily reminder armed: each start re-arms the 24-hour
 * AutoStartService alarm and the reminder itself. Sticky, so after the system kills it the restart
 * arms them again; AutoStartUp starts it after a reboot, which clears alarms.
 */
public class Reminder24hService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        DictionaryActivity.setNotificationScheduler(getApplicationContext());
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
