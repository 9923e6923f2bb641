/*
 * Acts as the application object: it sets up shared state at process start and offers static
 * helpers for playback data saved in the "video_player" shared preferences. onCreate must run
 * first, because it sets mInstance, preferences and prefEditor, which every static helper
 * dereferences. It also builds the Dagger component and the download manager, and starts a
 * background refresh of completed downloads. A broadcast receiver repeats that refresh when a
 * download-complete action arrives. Volley requests go through one lazily created queue.
 */
package com.norrirel.xvideodownloaderxnxvideoplayer;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import androidx.multidex.MultiDexApplication;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.onesignal.OneSignal;
import com.norrirel.xvideodownloaderxnxvideoplayer.Extra.HistoryVideo;
import com.norrirel.xvideodownloaderxnxvideoplayer.Extra.MediaData;
import com.norrirel.xvideodownloaderxnxvideoplayer.videodownloader.component_di.component.AppComponent;
import com.norrirel.xvideodownloaderxnxvideoplayer.videodownloader.component_di.component.Dagger_App__Component;
import com.norrirel.xvideodownloaderxnxvideoplayer.videodownloader.component_di.module.App_Module_di;
import com.norrirel.xvideodownloaderxnxvideoplayer.videodownloader.hd_video.downloader.DownloadManager;
import com.norrirel.xvideodownloaderxnxvideoplayer.videodownloader.hd_video.downloader.entities.DownloadEntry;
import com.norrirel.xvideodownloaderxnxvideoplayer.videodownloader.utils.DeviceInfoUtils;
import com.norrirel.xvideodownloaderxnxvideoplayer.videodownloader.utils.LogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class ApplicationClass extends MultiDexApplication{

    public static String Download_Folder_Name = "X Video Downloader";
    public RequestQueue mRequestQueue;
    public DownloadManager mDownloadManager;
    /**
     * Completed video downloads, newest first after the reversal in the refresh thread. Writes
     * happen while holding the lock on this object.
     */
    public ArrayList<DownloadEntry> downloadEntries;
    /**
     * Largest heap this process may use, in bytes, as reported by Runtime.
     */
    public long maxMemory;

    public AppComponent appComponent;
    public int screenWidth;
    public int screenHeight;

    public static boolean firstProcessMoment = true;

    public static ApplicationClass mInstance;

    public static SharedPreferences.Editor prefEditor;

    public static SharedPreferences preferences;
    /**
     * On the download-complete action, it runs the same refresh that onCreate starts, again on a
     * new thread. Locking on the application instance keeps this refresh from interleaving with
     * the startup one or with another broadcast.
     */
    public BroadcastReceiver downloadCompleteReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.e(VolleyLog.TAG, "onReceive: enter222222222222222222222222" );
            String action = intent.getAction();
            if ("com.goodinc.norrirel.xvideodownloaderxnxvideoplayer.photoediting.DOWNLOAD_COMPLETE".equals(action)) {
                Log.e(VolleyLog.TAG, "onReceive: enter111111111111111111111111" );
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (ApplicationClass.this) {
                            downloadEntries = DownloadManager.getInstance(getContext()).queryAllCompletedEntriesByVideo();
                            // The query's order is flipped here, so index 0 holds the entry the
                            // query returned last.
                            Collections.reverse(downloadEntries);
                            for (int i = 0; i < downloadEntries.size(); i++) {
                                // Each entry is swapped in place for the record queryDownloadEntry
                                // returns for the same id, when that record is non-null. The list
                                // size never changes, so the indices stay valid.
                                DownloadEntry downloadEntry = mDownloadManager.queryDownloadEntry(downloadEntries.get(i).id);
                                if (downloadEntry != null) {
                                    downloadEntries.remove(i);
                                    downloadEntries.add(i, downloadEntry);
                                }
                            }

                            for (int i = 0; i < downloadEntries.size(); i++) {
                                // Asks the media scanner to index each downloaded file path so the
                                // file shows up to other media apps. The completion callback does
                                // nothing.
                                MediaScannerConnection.scanFile(getContext(),new String[]{downloadEntries.get(i).path}, null, new MediaScannerConnection.OnScanCompletedListener() {
                                    public void onScanCompleted(String path, Uri uri) {
                                    }
                                });
                            }
                        }
                    }
                }).start();

            }
        }


    };

    /**
     * Reads one MediaData saved as JSON. The key defaults to an empty string, and Gson returns
     * null for empty input, so callers get null when nothing is saved.
     */
    public static MediaData getLastPlayVideos() {
        String videoJson = preferences.getString("last_play_videos", "");
        if (videoJson != null) {
            return new Gson().fromJson(videoJson, MediaData.class);
        } else {
            return null;
        }
    }

    /**
     * Returns a new list holding the saved continue-watching entries. When the key is absent, Gson
     * yields null for the empty string and the list comes back empty.
     */
    public static List<MediaData> getContinueWatchingVideos() {
        List<MediaData> dataList = new ArrayList<>();
        String videoJson = preferences.getString("pref_continue_watching_video", "");
        if (videoJson != null) {
            HistoryVideo history = new Gson().fromJson(videoJson, HistoryVideo.class);
            if (history != null) {
                dataList.addAll(history.getVideoList());
            }
        }
        return dataList;
    }

    public static void setLastPlayVideos(MediaData mediaData) {
        prefEditor.putString("last_play_videos", new Gson().toJson(mediaData));
        prefEditor.apply();
    }

    /**
     * Moves the given video to the front of the continue-watching list, dropping earlier entries
     * with the same path. For example, [A, B] plus B' with B's path becomes [B', A]. Passing null
     * saves an empty list, which clears the history.
     */
    public static void setContinueWatchingVideos(MediaData mediaData) {
        ArrayList<MediaData> mediaDataList = new ArrayList<>();
        if (mediaData != null) {

            List<MediaData> videoList = getContinueWatchingVideos();
            if (videoList != null) {
                mediaDataList.addAll(videoList);
                if (mediaDataList.size() != 0) {
                    for (int i = 0; i < mediaDataList.size(); i++) {
                        // Matching is by file path only, so a changed MediaData for the same file
                        // replaces the old one.
                        if (mediaDataList.get(i).getPath().equals(mediaData.getPath())) {
                            mediaDataList.remove(i);
                        }
                    }
                }
            }
            mediaDataList.add(0, mediaData);
        }
        prefEditor.putString("pref_continue_watching_video", new Gson().toJson(new HistoryVideo(mediaDataList)));
        prefEditor.apply();
    }

    public static ArrayList<MediaData> getVideoList() {
        ArrayList<MediaData> dataList = new ArrayList<>();
        String videoJson = preferences.getString("pref_video_list", "");
        if (videoJson != null) {
            HistoryVideo history = new Gson().fromJson(videoJson, HistoryVideo.class);
            if (history != null) {
                dataList.addAll(history.getVideoList());
            }
        }
        return dataList;
    }

    /**
     * The old value is removed and committed synchronously before the new JSON is written with
     * apply.
     */
    public static void setVideoList(ArrayList<MediaData> videoList) {
        HistoryVideo history = new HistoryVideo(videoList);
        prefEditor.remove("pref_video_list");
        prefEditor.commit();
        prefEditor.putString("pref_video_list", new Gson().toJson(history));
        prefEditor.apply();
    }

    /**
     * Maps a video key to its saved playback position. The default "{}" makes Gson return an empty
     * map when nothing is saved.
     */
    public static HashMap<String, Integer> getVideoLastPosition() {
        HashMap<String, Integer> positions = new HashMap<>();
        String savedVideoPosition = preferences.getString("pref_video_last_position", "{}");

        if (savedVideoPosition != null) {
            positions = new Gson().fromJson(savedVideoPosition, new TypeToken<HashMap<String, Integer>>() {}.getType());

        }

        return positions;
    }

    /**
     * Merges the given positions into the stored map, with new values overriding keys already
     * present. Stored {"a":10} plus {"b":5} becomes {"a":10,"b":5}, and passing {"a":20} then
     * gives {"a":20,"b":5}. Passing null writes an empty map, which clears every saved position.
     */
    public static void setVideoLastPosition(HashMap<String, Integer> videoPosition) {

        HashMap<String, Integer> myMap = new HashMap<>();
        if (videoPosition != null) {
            String savedVideoPosition = preferences.getString("pref_video_last_position", "");

            if (savedVideoPosition != null) {
                myMap = new Gson().fromJson(savedVideoPosition, HashMap.class);
            }

            if (myMap != null) {
                myMap.putAll(videoPosition);
            } else {
                myMap = new HashMap<>();
                myMap.putAll(videoPosition);
            }
        }

        // Writes through a fresh editor rather than the shared prefEditor.
        SharedPreferences.Editor videoEditor = preferences.edit();
        videoEditor.putString("pref_video_last_position", new Gson().toJson(myMap));
        videoEditor.apply();
    }

    /**
     * Replaces the whole continue-watching list as given, with no de-duplication or reordering,
     * unlike setContinueWatchingVideos.
     */
    public void updateContinueWatchingVideo(ArrayList<MediaData> videoList) {
        prefEditor.putString("pref_continue_watching_video", new Gson().toJson(new HistoryVideo(videoList)));
        prefEditor.apply();
    }

    public static void setIsFloatingVideo(boolean isEnable) {
        prefEditor.putBoolean("pref_is_floating_video", isEnable);
        prefEditor.apply();
    }

    public static void setFloatingVideoPosition(int position) {
        prefEditor.putInt("pref_floating_video_position", position);
        prefEditor.apply();
    }


    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    public Context getContext() {
        return this;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // These three assignments come first because the static preference helpers and getInstance
        // rely on them.
        mInstance = this;
        preferences = getSharedPreferences("video_player", MODE_PRIVATE);
        prefEditor = preferences.edit();

        OneSignal.startInit(this)
                .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
                .init();
        LogUtils.init(this, "VideoDownloader", false);
        this.screenWidth = DeviceInfoUtils.getScreenWidth(this);
        this.screenHeight = DeviceInfoUtils.getScreenHeight(this);
        initMemorySize();
        initAppComponent();
        // mDownloadManager must be assigned before the thread below starts, because the thread
        // calls queryDownloadEntry on it.
        mDownloadManager  = DownloadManager.getInstance(getContext());
        new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (ApplicationClass.this) {
                    downloadEntries = DownloadManager.getInstance(getContext()).queryAllCompletedEntriesByVideo();
                    Collections.reverse(downloadEntries);
                    for (int i = 0; i < downloadEntries.size(); i++) {
                        DownloadEntry downloadEntry = mDownloadManager.queryDownloadEntry(downloadEntries.get(i).id);
                        if (downloadEntry != null) {
                            downloadEntries.remove(i);
                            downloadEntries.add(i, downloadEntry);
                        }
                    }

                    for (int i = 0; i < downloadEntries.size(); i++) {
                        MediaScannerConnection.scanFile(getContext(),new String[]{downloadEntries.get(i).path}, null, new MediaScannerConnection.OnScanCompletedListener() {
                            public void onScanCompleted(String path, Uri uri) {
                            }
                        });
                    }
                }
            }
        }).start();
        // Registers the receiver only after the startup refresh has been started.
        registerReceiver();
    }

    public boolean isFloatingVideo() {
        return preferences.getBoolean("pref_is_floating_video", false);
    }

    public static int getFloatingVideoPosition() {
        return preferences.getInt("pref_floating_video_position", 0);
    }
    /**
     * Delegates to Context.registerReceiver, filtered to the same action string that the receiver
     * checks.
     */
    private void registerReceiver() {
        registerReceiver(downloadCompleteReceiver, new IntentFilter("com.goodinc.norrirel.xvideodownloaderxnxvideoplayer.photoediting.DOWNLOAD_COMPLETE"));
    }

    private void initAppComponent() {
        appComponent = Dagger_App__Component.builder()
                .appModule(new App_Module_di(this))
                .build();
    }

    private void initMemorySize() {
        // Shifting by 20 divides by 1,048,576 for the log, so 268435456 bytes is logged as 256MB.
        maxMemory = Runtime.getRuntime().maxMemory();
        LogUtils.i("最大申请内存:" + Long.toString(maxMemory / (1L << 20)) + "MB");
    }

    public int getScreenWidth() {
        return this.screenWidth;
    }

    public int getScreenHeight() {
        return this.screenHeight;
    }

    /**
     * Created once, on first use, from the application context, and reused after that.
     */
    public RequestQueue getRequestQueue() {

        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return mRequestQueue;
    }

    public <T> void addToRequestQueue(Request<T> req) {

        // Every request shares the VolleyLog tag, so all of them can be cancelled together with
        // cancelAll on that tag.
        req.setTag(VolleyLog.TAG);
        getRequestQueue().add(req);
    }

    public AppComponent getAppComponent() {
        return appComponent;
    }


    /**
     * Returns the instance stored in onCreate; before that it returns null.
     */
    public static synchronized ApplicationClass getInstance() {
        return mInstance;
    }

    /**
     * Shares the resource at the given URI string as an image/png stream, along with promotional
     * text that ends in a store link built from the caller's package name.
     */
    public static void shareApps(Context context, String uri) {

        Uri imageUri = Uri.parse(uri);
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("image/png");
        sharingIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
        sharingIntent.putExtra(Intent.EXTRA_TEXT, "\n" +
                "*\uD83D\uDD25 X Video Downloader & X Video Player*\n" +
                "\n" +
                "\uD83D\uDD25 Play X Videos *Without Buffering*.\n" +
                "\uD83D\uDDDD *Hide Your X Videos* In Private Folder.\n" +
                "\uD83D\uDD13 *Unblock All Sites* and *Download* all X Videos.\n" +
                "\uD83D\uDD25 *NO Browsing History*.\n" +
                "\n" +
                "Download this app now from google play\n" +
                "\n" +
                "\uD83D\uDC47    \uD83D\uDC47    \uD83D\uDC47   \uD83D\uDC47\n" +
                "https://play.google.com/store/apps/details?id=" + context.getPackageName());
        try {
            // The chooser lets the user pick a target. If no activity can handle it, a toast is
            // shown instead of letting the exception escape.
            context.startActivity(Intent.createChooser(sharingIntent, "Share via"));
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(context, " Sorry, Not able to Share!", Toast.LENGTH_SHORT).show();
        }

    }

}
