/*
 * onReceive writes the word and the open-window flag into shared preferences first, and only then
 * calls showChatHead to start SearchService with an intent that carries no extras. Broadcasts with
 * any other action change nothing.
 */
package com.jalnotia.englishdictionary.flow.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import androidx.core.content.ContextCompat;

import com.jalnotia.englishdictionary.util.SharedPreferencesControl;
import com.jalnotia.englishdictionary.util.UtilFunction;

/**
 * Handles the USER_ACTION broadcast: it stores the word from the JALNOTIA_WORD extra and opens the
 * search window.
 */
public class LinkAppBroadcastService extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals("com.jalnotia.englishdictionary.USER_ACTION")) {
            Bundle bundle = intent.getExtras();
            // If there are extras but no JALNOTIA_WORD key, the stored word is left unchanged. If
            // there are no extras at all, it is cleared to empty.
            if (bundle != null) {
                // The loop only looks for the JALNOTIA_WORD key; if its value is not a String,
                // getString returns null and null is what gets stored.
                for (String key : bundle.keySet()) {
                    if (key.equals("JALNOTIA_WORD")) {
                        SharedPreferencesControl.setWordService(context, bundle.getString(key));
                        break;
                    }
                }
            }else {
                SharedPreferencesControl.setWordService(context,"");
            }
            // The flag is set on every matching broadcast, even when showChatHead below opens
            // nothing for lack of overlay permission.
            SharedPreferencesControl.setOpenSearchWindows(context,true);
            showChatHead(context);
        }
    }

    private void showChatHead(Context context) {
        // API 22 and below have no runtime overlay permission to check; from API 23 nothing starts
        // without it.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
            Intent serviceSearch = new Intent(context, SearchService.class);
            serviceSearch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ContextCompat.startForegroundService(context, serviceSearch);
        } else if (Settings.canDrawOverlays(context)) {
            Intent serviceSearch = new Intent(context, SearchService.class);
            serviceSearch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // A running service gets another start command; otherwise a foreground start is tried,
            // and any exception from it is caught so onReceive still returns normally.
            if (UtilFunction.isMyServiceRunning(context, SearchService.class))
                context.startService(serviceSearch);
            else {
                try {
                    ContextCompat.startForegroundService(context, serviceSearch);
                } catch (Exception ex) {

                }
            }
        }
    }

}
