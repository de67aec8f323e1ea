/*
 * Keeps one clipboard listener registered for the life of this started service, from
 * onStartCommand to onDestroy. While the copy setting is on, each non-empty copied text is stored
 * as the search word and SearchService is started. If the overlay permission is missing, the
 * permission settings screen opens instead.
 */
package com.jalnotia.englishdictionary.flow.service;

import android.app.Service;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;
import android.text.TextUtils;

import com.jalnotia.englishdictionary.util.SharedPreferencesControl;

public class CopySearch extends Service {

    ClipboardManager clipBoard;
    ClipboardListener clipboardListener;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A new start command replaces the listener, so only one is registered for onDestroy.
        clipBoard =(ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboardListener != null) clipBoard.removePrimaryClipChangedListener(clipboardListener);
        clipboardListener = new ClipboardListener();
        clipBoard.addPrimaryClipChangedListener(clipboardListener);
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        // Removing the listener here stops callbacks from reaching a destroyed service.
        if(clipBoard != null && clipboardListener != null) clipBoard.removePrimaryClipChangedListener(clipboardListener);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
    class ClipboardListener implements ClipboardManager.OnPrimaryClipChangedListener{

        @Override
        public void onPrimaryClipChanged() {
            CharSequence data="";
            if(clipBoard != null && clipBoard.getPrimaryClip() != null){
                // Only the first clip item is read; its text is null for a non-text clip and then
                // counts as empty below.
                ClipData.Item item = clipBoard.getPrimaryClip().getItemAt(0);
                if(item!= null) data = item.getText();
            }
            if(!TextUtils.isEmpty(data)&&SharedPreferencesControl.getStateCopy(getApplicationContext())){
                // The copied word is not stored on this path, so a copy made before the permission
                // is granted has to be repeated.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(getApplicationContext())) {
                    Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }else {
                    SharedPreferencesControl.setWordService(getApplication(),data.toString());
                    Intent i=new Intent();
                    i.setClass(getApplicationContext(),SearchService.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // The intent carries no extras, so the word is passed on only through
                    // setWordService above.
                    startService(i);
                }
            }
        }
    }
}
