/*
 * Holds the system download service and the database model that download code uses, built through
 * injection from the application object.
 */
package com.norrirel.xvideodownloaderxnxvideoplayer.videodownloader.utils;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.norrirel.xvideodownloaderxnxvideoplayer.ApplicationClass;

import javax.inject.Inject;

public class DownloadModel {

    public Context context;

    public static DatabaseModel databaseModel;
    public SharedPreferences preferences;
    public long downloadId;

    public DownloadManager downloadManager;


    public String fieldResponse = "title,thumbnail_url,owner,views_total";
    public static String DOWNLOAD_PATH = "/Vid_downloader/";

    /**
     * The injector supplies the application object, so the context kept here lives as long as the
     * app. Both the download service lookup and the database model fetch depend on it.
     */
    @Inject
    @SuppressLint("WrongConstant")
    public DownloadModel(ApplicationClass context) {
        this.context = context;
        Log.e("hhhhhhhhhhhh","onComplete......"+context);
        downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        // Static, so each construction replaces the database model seen by every instance and by
        // static callers.
        databaseModel = context.getAppComponent().getDatabaseModel();

    }



}
