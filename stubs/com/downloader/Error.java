// Small replacement for the PRDownloader library (com.downloader, not served): why a download failed.
package com.downloader;

public class Error {
    private final String message;

    public Error(String message, boolean serverError) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "Error{" + message + "}";
    }
}
