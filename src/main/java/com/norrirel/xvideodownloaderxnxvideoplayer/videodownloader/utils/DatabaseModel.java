/*
 * An empty class whose @Inject constructor lets a javax.inject-based injector create instances of
 * it.
 */
package com.norrirel.xvideodownloaderxnxvideoplayer.videodownloader.utils;

import javax.inject.Inject;

public class DatabaseModel {

    @Inject
    public DatabaseModel() {
    }
}
