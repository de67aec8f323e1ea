/*
 * Downloads a zip archive from a given link into Utils.getPath(context), unzips it there on an io
 * thread, deletes the zip on success and reports the outcome to DownLoadDataView. A separate check
 * reports whether fileName + ".db" already exists in that directory. The field mProgressDialog is
 * shared by the download, unzip and error callbacks. It holds first a horizontal download dialog,
 * then an indeterminate unzip dialog, and each finishing path dismisses it and sets it to null.
 * The request tag "downdatabase" ties the dialog's Cancel button to the running download.
 */
package com.jalnotia.englishdictionary.flow.presenter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.DownloadListener;
import com.jalnotia.englishdictionary.R;
import com.jalnotia.englishdictionary.flow.view.DownLoadDataView;
import com.jalnotia.englishdictionary.util.FileHelper;
import com.jalnotia.englishdictionary.util.Utils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

public class DownLoadDataPresenter {
    private Context context;
    private DownLoadDataView downLoadDataView;
    private static final String TYPE_FILE = ".zip";
    private static final String TYPE_DATABASE = ".db";
    private ProgressDialog mProgressDialog;
    public DownLoadDataPresenter(Context context ,DownLoadDataView downLoadDataView){
        this.context = context;
        this.downLoadDataView = downLoadDataView;
    }


    /**
     * The archive is saved as fileName + ".zip", and the same fileName is later passed to
     * onDownLoadDataComplete. Callbacks arrive on whatever thread the networking library uses,
     * while the unzip result is moved back to the main thread.
     */
    public void processDownAndUnZipFile(String link , String fileName){
        // A failure while building or showing the dialog is swallowed, and the download still
        // starts. This is why every callback null-checks mProgressDialog before touching it.
        try {
            mProgressDialog = new ProgressDialog(context);
            mProgressDialog.setTitle(context.getResources().getString(R.string.please_wait));
            mProgressDialog.setMessage(context.getResources().getString(R.string.downloading));
            mProgressDialog.setIndeterminate(false);
            // With a max of 0 and no number format, no counts are shown until the first progress
            // callback sets the megabyte format and limits.
            mProgressDialog.setMax(0);
            mProgressDialog.setProgressNumberFormat(null);
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);

            mProgressDialog.setCancelable(false);
            // The cancel tag must match the setTag value on the download request below, or Cancel
            // would stop nothing.
            mProgressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel",(dialog, which) -> {
                        AndroidNetworking.cancel("downdatabase");
                        dialog.dismiss();
            });

            mProgressDialog.show();
        }catch (Exception e){

        }

        AndroidNetworking.download(link , Utils.getPath(context) , fileName + TYPE_FILE).setTag("downdatabase").setPriority(Priority.HIGH)
                .build().setDownloadProgressListener((bytesDownloaded, totalBytes) -> {
                    if(mProgressDialog != null) {

                        mProgressDialog.setProgressNumberFormat("%1d MB / %2d MB");
                        // The cast to int binds before the division, so whole megabytes are
                        // computed from an int. For example, a totalBytes of 52,428,800 gives a
                        // max of 50, and a bytesDownloaded of 3,500,000 gives a progress of 3.
                        // Files under 1 MB show 0 / 0.
                        mProgressDialog.setMax((int) totalBytes / 1048576);
                        mProgressDialog.setProgress((int) bytesDownloaded / 1048576);
                    }
        }).startDownload(new DownloadListener() {
            @Override
            public void onDownloadComplete() {
                if (mProgressDialog != null && mProgressDialog.isShowing()) {
                    try {
                        mProgressDialog.dismiss();
                        mProgressDialog = null;
                    } catch (Exception e) {
                        mProgressDialog = null;
                    }
                }
                // A new indeterminate dialog is shown for the unzip step even when the download
                // dialog never appeared.
                mProgressDialog = ProgressDialog.show(context, "", context.getResources().getString(R.string.please_wait_unzip_file), true);

                // The emitter sends exactly one Boolean, or an error. The Boolean reaches
                // UnzipComplete on the main thread.
                Observable.create(emitter -> {
                    try {

                        String zipPathName = Utils.getPath(context) + fileName + TYPE_FILE;
                        if (!emitter.isDisposed()){
                            // The archive is extracted into the same directory it was downloaded
                            // to, so the .db file that processCheckData looks for must come out of
                            // this zip.
                            boolean isSuccess = FileHelper.unZip(zipPathName, Utils.getPath(context));
                            emitter.onNext(isSuccess);
                            emitter.onComplete();
                        }
                    }
                    catch(Exception e){
                        if (!emitter.isDisposed()){
                            emitter.onError(e);
                            emitter.onComplete();
                        }
                    }


                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(isUnzip->{
                            UnzipComplete(isUnzip, fileName);
                        }
                        , e -> {
                            if(mProgressDialog != null && mProgressDialog.isShowing()){
                                mProgressDialog.dismiss();
                                mProgressDialog = null;
                            }
                            if(downLoadDataView!= null){
                                downLoadDataView.onDownLoadDataError();
                            }
                        });
            }

            @Override
            public void onError(ANError error) {
                // A failed download dismisses whichever dialog is showing and reports through the
                // same error callback that the unzip step uses.
                if(mProgressDialog != null && mProgressDialog.isShowing()){
                    mProgressDialog.dismiss();
                    mProgressDialog = null;
                }
                if(downLoadDataView!= null){
                    downLoadDataView.onDownLoadDataError();
                }
            }
        });



    }

    /**
     * isUnzip is the Boolean emitted above, and equals(true) compares it with the autoboxed TRUE.
     * The zip is deleted only on success, so after a false result the archive stays on disk.
     * Unlike the other paths, downLoadDataView is called here without a null check.
     */
    private void UnzipComplete(Object isUnzip , String fileName){
        if(mProgressDialog != null && mProgressDialog.isShowing()){
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
        if(isUnzip.equals(true)) {

            Toast.makeText(context, context.getResources().getString(R.string.unzip_success), Toast.LENGTH_LONG).show();
            File fileDelete = new File(Utils.getPath(context) + fileName + TYPE_FILE);
            fileDelete.delete();
            downLoadDataView.onDownLoadDataComplete(fileName);
        }else{
            downLoadDataView.onDownLoadDataError();
        }
    }

    /**
     * Runs the existence check on an io thread and posts the result on the main thread. Any
     * exception, such as a failing path lookup, is reported as false, so the emitter never errors
     * and the subscription needs no error handler.
     */
    public void processCheckData(String fileName){
        Observable.create(emitter -> {
            try{
                File database = new File(Utils.getPath(context) + fileName + TYPE_DATABASE);
                if(database.exists()){
                    if (!emitter.isDisposed()){
                        emitter.onNext(true);
                        emitter.onComplete();
                    }
                }else{
                    if (!emitter.isDisposed()){
                        emitter.onNext(false);
                        emitter.onComplete();
                    }
                }
            }
            catch(Exception e){
                if (!emitter.isDisposed()){
                    emitter.onNext(false);
                    emitter.onComplete();
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(isExists->{
                    if(downLoadDataView!= null){
                        downLoadDataView.onCheckDataComplete(isExists);
                    }
                });
    }

}
