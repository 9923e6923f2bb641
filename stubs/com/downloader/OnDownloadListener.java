// Small replacement for the PRDownloader library (com.downloader, not served): end of a download.
package com.downloader;

public interface OnDownloadListener {
    void onDownloadComplete();

    void onError(Error error);
}
