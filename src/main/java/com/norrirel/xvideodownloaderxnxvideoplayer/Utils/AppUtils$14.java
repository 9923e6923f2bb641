package com.norrirel.xvideodownloaderxnxvideoplayer.Utils;

import android.media.MediaScannerConnection;
import android.net.Uri;

public class AppUtils$14 implements MediaScannerConnection.OnScanCompletedListener {

    @Override
    public void onScanCompleted(String path, Uri uri) {
    }
}
