// Stand-in for Fast Android Networking (not served here): the end of a download, on the main
// thread.
package com.androidnetworking.interfaces;

import com.androidnetworking.error.ANError;

public interface DownloadListener {
    void onDownloadComplete();

    void onError(ANError anError);
}
