/*
 * An AsyncTask that turns a video page URL into an ordered map of MP4 download addresses keyed by
 * quality. doInBackground reads the base URL from SharedPreferences and fetches the JSON metadata
 * for the video id. It records the title and collects the MP4 streams of each quality.
 * onPostExecute then calls the listener on the main thread with either onSuccess or onFailure. The
 * title field is written in the background and read in onPostExecute, so it holds a value only
 * once the task has finished.
 */
package com.norrirel.xvideodownloaderxnxvideoplayer.videodownloader.service;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

import com.norrirel.xvideodownloaderxnxvideoplayer.videodownloader.utils.LogUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Scanner;

/**
 * Finds the formats of a video from its page URL (.../video/&lt;id&gt;): reads the video's stream data from the site
 * (SharedPreferences "dailymotion", key "base_url") and reports each MP4 format ("480p") with its address.
 */
public class DailymotionService extends AsyncTask<Void, Void, HashMap<String, String>> {
    public static final String PREFS = "dailymotion";
    public static final String KEY_BASE_URL = "base_url";
    public static final String DEFAULT_BASE_URL = "https://www.dailymotion.com";

    public Context context;
    public String pageUrl;
    public CompleteListener listener;
    public String title;

    public DailymotionService(Context context, String pageUrl, boolean showProgress, CompleteListener listener) {
        this.context = context;
        this.pageUrl = pageUrl;
        this.listener = listener;
    }

    @Override
    protected HashMap<String, String> doInBackground(Void... voids) {
        String base = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_BASE_URL, DEFAULT_BASE_URL);
        // The id is the last path segment of the page URL. For example, a page ending in
        // /video/abc123 makes the task request the base URL followed by
        // /player/metadata/video/abc123.
        try (InputStream in = new URL(base + "/player/metadata/video/" + Uri.parse(pageUrl).getLastPathSegment()).openStream()) {
            // The "\\A" delimiter makes Scanner return the whole stream as a single token. That
            // token is parsed as one JSON object.
            JSONObject metadata = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            title = metadata.optString("title");
            JSONObject qualities = metadata.getJSONObject("qualities");
            // A LinkedHashMap keeps the formats in the order the quality keys were read from the
            // JSON.
            HashMap<String, String> formats = new LinkedHashMap<>();
            for (Iterator<String> keys = qualities.keys(); keys.hasNext(); ) {
                String quality = keys.next();
                JSONArray streams = qualities.getJSONArray(quality);
                for (int i = 0; i < streams.length(); i++) {
                    if ("video/mp4".equals(streams.getJSONObject(i).optString("type"))) {
                        // A later MP4 stream of the same quality overwrites an earlier one. For
                        // example, two MP4 entries under "720" leave only the last one, stored as
                        // "720p".
                        formats.put(quality + "p", streams.getJSONObject(i).getString("url"));
                    }
                }
            }
            // A video with no MP4 stream returns null, just like a failed request, so the listener
            // sees the same onFailure in both cases.
            return formats.isEmpty() ? null : formats;
        } catch (Exception e) {
            // Any exception is logged only through LogUtils, which writes nothing unless it was
            // enabled. The task then returns null and the listener gets onFailure.
            LogUtils.i(e.toString());
            return null;
        }
    }

    @Override
    protected void onPostExecute(HashMap<String, String> formats) {
        if (formats == null) {
            listener.onFailure();
        } else {
            listener.onSuccess(formats, title, pageUrl);
        }
    }

    public interface CompleteListener {
        void onSuccess(HashMap<String, String> formats, String title, String pageUrl);

        void onFailure();
    }
}
