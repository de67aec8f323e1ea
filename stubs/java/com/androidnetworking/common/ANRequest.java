// Stand-in for Fast Android Networking (not served here): one HTTP request, run with
// HttpURLConnection on its own thread; listeners are called on the main looper. Before connecting,
// a host named by the JVM setting "stub.host.<host>" is replaced by that setting's value.
package com.androidnetworking.common;

import android.os.Handler;
import android.os.Looper;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.DownloadListener;
import com.androidnetworking.interfaces.DownloadProgressListener;
import com.androidnetworking.interfaces.JSONArrayRequestListener;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Runs one request on its own daemon thread through HttpURLConnection and posts every listener
 * call to the main looper. Fast Android Networking instead runs its requests on OkHttp through its
 * own executor. Cancelling by tag sets a flag and disconnects the live connection, so the worker
 * fails at its next check.
 */
public class ANRequest {
    private static final List<ANRequest> running = new ArrayList<>();

    private final String method;
    private final String url;
    private final String dirPath;
    private final String fileName;
    private final Map<String, String> headers;
    private final String body;
    private final Object tag;
    private final Priority priority;
    private DownloadProgressListener progressListener;
    private volatile boolean cancelled;
    private volatile HttpURLConnection connection;

    private ANRequest(String method, String url, String dirPath, String fileName, Map<String, String> headers,
                      String body, Object tag, Priority priority) {
        this.method = method;
        this.url = url;
        this.dirPath = dirPath;
        this.fileName = fileName;
        this.headers = headers;
        this.body = body;
        this.tag = tag;
        this.priority = priority;
    }

    public ANRequest setDownloadProgressListener(DownloadProgressListener progressListener) {
        this.progressListener = progressListener;
        return this;
    }

    /** Writes the body to dirPath/fileName.tmp (creating dirPath), then renames it to fileName. */
    public void startDownload(DownloadListener listener) {
        start(() -> {
            File dir = new File(dirPath);
            File tmp = new File(dir, fileName + ".tmp");
            try {
                HttpURLConnection connection = open();
                long total = connection.getContentLengthLong();
                dir.mkdirs();
                long done = 0;
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(tmp)) {
                    byte[] buffer = new byte[8192];
                    long shown = 0;
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        if (cancelled) {
                            throw new IOException("cancelled");
                        }
                        out.write(buffer, 0, n);
                        done += n;
                        if (done - shown >= 65536) {
                            shown = done;
                            progress(done, total);
                        }
                    }
                }
                progress(done, total);
                if (cancelled) {
                    throw new IOException("cancelled");
                }
                File file = new File(dir, fileName);
                if (!tmp.renameTo(file)) {
                    throw new IOException("Cannot rename " + tmp + " to " + file);
                }
                post(listener::onDownloadComplete);
            } catch (Exception e) {
                tmp.delete();
                ANError error = error(e);
                post(() -> listener.onError(error));
            }
        });
    }

    public void getAsJSONArray(JSONArrayRequestListener listener) {
        start(() -> {
            try {
                HttpURLConnection connection = open();
                String text;
                try (InputStream in = connection.getInputStream()) {
                    text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                }
                JSONArray response = new JSONArray(text);
                if (cancelled) {
                    throw new IOException("cancelled");
                }
                post(() -> listener.onResponse(response));
            } catch (Exception e) {
                ANError error = error(e);
                post(() -> listener.onError(error));
            }
        });
    }

    public static void cancel(Object tag) {
        synchronized (running) {
            for (ANRequest request : running) {
                if (tag.equals(request.tag)) {
                    request.cancelled = true;
                    HttpURLConnection connection = request.connection;
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        }
    }

    private void start(Runnable work) {
        synchronized (running) {
            running.add(this);
        }
        Thread thread = new Thread(() -> {
            try {
                work.run();
            } finally {
                synchronized (running) {
                    running.remove(this);
                }
            }
        }, "ANRequest " + url);
        thread.setDaemon(true);
        // Here Priority only sets the Java thread's priority. The library instead uses it to order
        // requests in its executor queue.
        thread.setPriority(priority == Priority.HIGH ? Thread.MAX_PRIORITY : Thread.NORM_PRIORITY);
        thread.start();
    }

    /** Connects, sends the headers and body, and fails with ANError on a status outside 2xx. */
    private HttpURLConnection open() throws IOException, ANError {
        URL target = new URL(url);
        String host = System.getProperty("stub.host." + target.getHost());
        if (host != null) {
            target = new URL(target.getProtocol() + "://" + host
                    + (target.getPort() == -1 ? "" : ":" + target.getPort()) + target.getFile());
        }
        HttpURLConnection connection = (HttpURLConnection) target.openConnection();
        this.connection = connection;
        if (cancelled) {
            throw new IOException("cancelled");
        }
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(30000);
        connection.setRequestMethod(method);
        for (Map.Entry<String, String> header : headers.entrySet()) {
            connection.setRequestProperty(header.getKey(), header.getValue());
        }
        if (body != null) {
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        int code = connection.getResponseCode();
        if (code < 200 || code > 299) {
            connection.disconnect();
            // Here the status code shows up only in the message text, whereas the library's
            // ANError holds the error code and response body in separate fields.
            throw new ANError("HTTP " + code + " from " + url);
        }
        return connection;
    }

    private ANError error(Exception e) {
        if (cancelled) {
            return new ANError("requestCancelledError");
        }
        return e instanceof ANError ? (ANError) e : new ANError(e.toString());
    }

    private void progress(long bytesDownloaded, long totalBytes) {
        DownloadProgressListener listener = progressListener;
        if (listener != null) {
            post(() -> listener.onProgress(bytesDownloaded, totalBytes));
        }
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static class DownloadBuilder {
        private final String url;
        private final String dirPath;
        private final String fileName;
        private Object tag;
        private Priority priority = Priority.MEDIUM;

        public DownloadBuilder(String url, String dirPath, String fileName) {
            this.url = url;
            this.dirPath = dirPath;
            this.fileName = fileName;
        }

        public DownloadBuilder setTag(Object tag) {
            this.tag = tag;
            return this;
        }

        public DownloadBuilder setPriority(Priority priority) {
            this.priority = priority;
            return this;
        }

        public ANRequest build() {
            return new ANRequest("GET", url, dirPath, fileName, new LinkedHashMap<>(), null, tag, priority);
        }
    }

    public static class PostRequestBuilder {
        private final String url;
        private final Map<String, String> headers = new LinkedHashMap<>();
        private String body;
        private Object tag;
        private Priority priority = Priority.MEDIUM;

        public PostRequestBuilder(String url) {
            this.url = url;
        }

        public PostRequestBuilder addJSONObjectBody(JSONObject jsonObject) {
            this.body = jsonObject.toString();
            return this;
        }

        public PostRequestBuilder addHeaders(String key, String value) {
            headers.put(key, value);
            return this;
        }

        public PostRequestBuilder setTag(Object tag) {
            this.tag = tag;
            return this;
        }

        public PostRequestBuilder setPriority(Priority priority) {
            this.priority = priority;
            return this;
        }

        public ANRequest build() {
            return new ANRequest("POST", url, null, null, headers, body, tag, priority);
        }
    }
}
