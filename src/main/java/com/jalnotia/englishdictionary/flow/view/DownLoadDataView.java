/*
 * Callbacks that report a data download's result or error, and the outcome of an existence check.
 */
package com.jalnotia.englishdictionary.flow.view;

public interface DownLoadDataView {
    void onDownLoadDataComplete(String result);

    void onDownLoadDataError();

    void onCheckDataComplete(Object exists);
}
