// Small replacement for the PRDownloader library (com.downloader, not served): one download. start() runs an
// HTTP(S) GET with HttpURLConnection on a background thread, writes dirPath/fileName (creating the directory) and
// reports onStartOrResume, onProgress (as bytes arrive, when the length is known), then onDownloadComplete or
// onError -- all on the main thread.
package com.downloader;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.atomic.AtomicInteger;

public class DownloadRequest {
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

    private final String url, dirPath, fileName;
    private OnStartOrResumeListener onStartOrResumeListener;
    /**
     * Stored but never called, because this stub has no pause or cancel, unlike PRDownloader,
     * where pausing or cancelling a download fires these.
     */
    private OnPauseListener onPauseListener;
    private OnCancelListener onCancelListener;
    private OnProgressListener onProgressListener;
    private int downloadId;
    private Handler main;

    DownloadRequest(String url, String dirPath, String fileName) {
        this.url = url;
        this.dirPath = dirPath;
        this.fileName = fileName;
    }

    public DownloadRequest setOnStartOrResumeListener(OnStartOrResumeListener l) {
        onStartOrResumeListener = l;
        return this;
    }

    public DownloadRequest setOnPauseListener(OnPauseListener l) {
        onPauseListener = l;
        return this;
    }

    public DownloadRequest setOnCancelListener(OnCancelListener l) {
        onCancelListener = l;
        return this;
    }

    public DownloadRequest setOnProgressListener(OnProgressListener l) {
        onProgressListener = l;
        return this;
    }

    public int start(OnDownloadListener listener) {
        // The id here is a running count from 1, unlike PRDownloader, which derives it from the
        // url, directory and file name, so the same download started twice gets two ids.
        downloadId = NEXT_ID.getAndIncrement();
        main = new Handler(Looper.getMainLooper());
        Thread t = new Thread(() -> run(listener), "PRDownloader-" + downloadId);
        t.setDaemon(true);
        t.start();
        return downloadId;
    }

    private void run(OnDownloadListener listener) {
        post(() -> {
            if (onStartOrResumeListener != null) onStartOrResumeListener.onStartOrResume();
        });
        HttpURLConnection conn = null;
        try {
            conn = open(url);
            int code = conn.getResponseCode();
            if (code < 200 || code >= 300) {
                fail(listener, new Error("HTTP " + code + " for " + url, true));
                return;
            }
            File dir = new File(dirPath);
            if (!dir.isDirectory() && !dir.mkdirs()) throw new IOException("cannot create " + dir);
            long total = conn.getContentLengthLong();
            long current = 0;
            int lastPercent = -1;
            byte[] buf = new byte[16 * 1024];
            try (InputStream in = conn.getInputStream();
                 OutputStream out = new FileOutputStream(new File(dir, fileName))) {
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                    current += n;
                    if (total > 0 && onProgressListener != null) {
                        int percent = (int) (current * 100 / total);
                        if (percent != lastPercent) {
                            lastPercent = percent;
                            Progress p = new Progress(current, total);
                            post(() -> onProgressListener.onProgress(p));
                        }
                    }
                }
            }
            post(() -> {
                if (listener != null) listener.onDownloadComplete();
            });
        } catch (Exception e) {
            fail(listener, new Error(String.valueOf(e), false));
        } finally {
            if (conn != null) conn.disconnect();
        }
    }

    /** Opens a GET, following redirects (also across http/https, which HttpURLConnection does not do). */
    private static HttpURLConnection open(String address) throws IOException {
        for (int hops = 0; ; hops++) {
            HttpURLConnection c = (HttpURLConnection) new URL(address).openConnection();
            c.setConnectTimeout(20000);
            c.setReadTimeout(20000);
            c.setInstanceFollowRedirects(true);
            int code = c.getResponseCode();
            String location = c.getHeaderField("Location");
            if (code >= 300 && code < 400 && location != null && hops < 5) {
                address = new URL(new URL(address), location).toString();
                c.disconnect();
                continue;
            }
            return c;
        }
    }

    private void fail(OnDownloadListener listener, Error error) {
        post(() -> {
            if (listener != null) listener.onError(error);
        });
    }

    private void post(Runnable r) {
        main.post(r);
    }
}
