/*
 * Runs one of two jobs off the UI thread, chosen by the request message's id: copying the bundled
 * app-list database from the assets into a storage folder, or copying it and then reading the app
 * list from it. The caller builds the task with a context, a handler and a request, may call
 * setProgressBar, then executes it. onPreExecute shows an optional blocking progress dialog.
 * doInBackground picks the job. onPostExecute hands the resulting WebserviceMess to the handler,
 * unless the task was cancelled, and closes the dialog.
 */
package com.jalnotia.englishdictionary.awabeapp;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.jalnotia.englishdictionary.R;
import com.jalnotia.englishdictionary.util.UtilFunction;
import com.jalnotia.englishdictionary.util.UtilStorage;

import java.io.File;

public class JalnotiaAppController extends AsyncTask<Void, Void, Object> {
    protected static final String TAG = "ServerDataController";
    private final Handler handler;
    private ProgressDialog progress = null;
    private final WebserviceMess reqMessage;
    private final Context context;
    private String progressTitle, progressContent;
    private Boolean showProgressBar;

    /**
     * The progress dialog stays off unless setProgressBar is called before execute, because
     * onPreExecute reads showProgressBar only once, on the UI thread.
     */
    public JalnotiaAppController(Context context, Handler handler, WebserviceMess reqMessage) {
        super();
        this.context = context;
        this.handler = handler;
        this.reqMessage = reqMessage;
        showProgressBar = false;
        System.gc();
    }

    public void setProgressBar(String progressTitle, String progressContent) {
        this.showProgressBar = true;
        this.progressTitle = progressTitle;
        this.progressContent = progressContent;
    }

    /**
     * The int overload takes a string resource id and resolves it through the context, so the
     * context must be set, which the constructor always does.
     */
    public void setProgressBar(String progressTitle, int progressContent) {
        this.showProgressBar = true;
        this.progressTitle = progressTitle;
        this.progressContent = context.getString(progressContent);
    }

    @Override
    protected void onPreExecute() {
        try {
            // If the dialog cannot be built, this returns early, skipping super.onPreExecute.
            // progress stays null, so dismissDialog later does nothing.
            progress = new ProgressDialog(context);
        } catch (Exception ignored) {
            return;
        }
        if (showProgressBar) {
            progress.setTitle(progressTitle);
            progress.setMessage(progressContent);
            progress.show();
            progress.setCancelable(false);
            // Cancelling the dialog cancels the task with interruption. onPostExecute then sends
            // no message.
            progress.setOnCancelListener(new DialogInterface.OnCancelListener() {
                public void onCancel(DialogInterface dialog) {
                    JalnotiaAppController.this.cancel(true);
                    dismissDialog();
                }
            });
        }
        super.onPreExecute();
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
        // A cancelled task delivers nothing to the handler.
        if (this.isCancelled()) {
            return;
        }

        if (handler != null) {
            // The message's what is the request id, so one handler can tell the two jobs apart.
            // obj carries the WebserviceMess built in doInBackground.
            Message message = handler.obtainMessage(reqMessage.getMessId());
            message.obj = result;
            message.sendToTarget();
        }
        dismissDialog();
    }

    private void dismissDialog() {
        if (progress != null) {
            // Dismissing is skipped while the owning Activity is finishing. Any other dismiss
            // failure is swallowed.
            if (context != null && context instanceof Activity && ((Activity) context).isFinishing()) {
                return;
            }
            try {
                progress.dismiss();
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    protected Object doInBackground(Void... params) {
        // An unknown request id returns this default WebserviceMess, with no id, error code or
        // data set here.
        WebserviceMess rsMess = new WebserviceMess();
        switch (reqMessage.getMessId()) {
            case DefJalnotiaApp.MESS_ID_GET_LIST_APP_JALNOTIA:
                rsMess = getListApp();
                break;
            case DefJalnotiaApp.MESS_ID_HOME_COPY_JALNOTIA_APP_DB:
                rsMess = homeCopyDB();
                break;

            default:
                break;
        }
        return rsMess;
    }

    private WebserviceMess getListApp() {
        // The copy runs first so the database file exists before it is read. Its error code is
        // dropped, so a missing folder shows up only as an empty list from JalnotiaAppDB.
        homeCopyDB();
        WebserviceMess rsMess = new WebserviceMess();
        rsMess.setMessId(reqMessage.getMessId());
        JalnotiaAppDB appDB = new JalnotiaAppDB(context);
        rsMess.setData(appDB.getListApp());
        return rsMess;
    }

    private WebserviceMess homeCopyDB() {
        WebserviceMess rsMess = new WebserviceMess();
        rsMess.setMessId(reqMessage.getMessId());
        rsMess.setErrorCode(DefJalnotiaApp.RST_CODE_OK);

        // 2097152 bytes is 2 MiB of required free space. JalnotiaAppDB asks for the same amount so
        // both find the same folder.
        File pathSdcard = UtilStorage.getStorageDirByMinFreeSpace(context, DefJalnotiaApp.SDCARD_FOLDER, 2097152L,
                true);
        if (pathSdcard == null) {
            rsMess.setErrorCode(DefJalnotiaApp.RST_CODE_FAIL_SDCARD);
            return rsMess;
        }
        String dataDir = pathSdcard.getAbsolutePath();
        File fileJalnotiaApp = new File(dataDir, context.getString(R.string.sdcard_jalnotia_db_new));
        // An existing copy is left as is and reported as RST_CODE_OK. No version check is made
        // here.
        if (fileJalnotiaApp.exists()) {
            return rsMess;
        } else {
            // short pause before copying the database out of the assets
            UtilFunction.sleep(100);
            // The asset and the target file share the name from R.string.sdcard_jalnotia_db_new.
            // The copy's outcome is not checked, so the error code stays RST_CODE_OK.
            UtilStorage.copyFileOrDir(context.getAssets(), context, context.getString(R.string.sdcard_jalnotia_db_new),
                    pathSdcard.getAbsolutePath());
        }
        return rsMess;
    }
}
