// Small replacement for the PRDownloader library (com.downloader, not served): listener of a download.
package com.downloader;

public interface OnPauseListener {
    void onPause();
}
