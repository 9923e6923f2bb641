// Small replacement for the PRDownloader library (com.downloader, not served): download(url, dir, file).build()
// gives a DownloadRequest whose start(listener) does a real HTTP(S) GET on a background thread into dir/file.
package com.downloader;

public final class PRDownloader {
    private PRDownloader() {
    }

    public static DownloadRequestBuilder download(String url, String dirPath, String fileName) {
        return new DownloadRequestBuilder(url, dirPath, fileName);
    }
}
