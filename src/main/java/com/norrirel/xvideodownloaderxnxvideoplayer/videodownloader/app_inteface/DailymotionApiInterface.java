/*
 * Declares a Retrofit GET to the relative path "videos" that sends each map entry as a query
 * parameter and delivers the parsed list once, as an RxJava Single.
 */
package com.norrirel.xvideodownloaderxnxvideoplayer.videodownloader.app_inteface;

import com.norrirel.xvideodownloaderxnxvideoplayer.videodownloader.utils.dailymotion.VideosList;

import java.util.Map;

import io.reactivex.Single;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/** The video API's list of videos. */
public interface DailymotionApiInterface {
    @GET("videos")
    Single<VideosList> getVideos(@QueryMap Map<String, String> params);
}
