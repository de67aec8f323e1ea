// Stand-in for Fast Android Networking (not served here): download progress, on the main thread;
// totalBytes is -1 when the server gives no length.
package com.androidnetworking.interfaces;

public interface DownloadProgressListener {
    void onProgress(long bytesDownloaded, long totalBytes);
}
