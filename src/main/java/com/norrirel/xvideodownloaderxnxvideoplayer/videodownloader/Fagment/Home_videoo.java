/*
 * Shows a one-column list of trending Dailymotion videos and lets the user download any of them.
 * On first display it fetches up to 100 trending videos through Retrofit and RxJava. It merges
 * each video's favorite and watch-later flags from the local DAO, caches the result in the AVD
 * singleton and builds the adapter; later views reuse that cache. A download tap resolves the
 * video's formats via DailymotionService, shows a DownloadDialog and hands the chosen URL to
 * DownloadManager. onAttach must run first, since it supplies the preferences and DAO that loading
 * relies on; a static handler and the visibility hint pause the adapter's current player.
 */
package com.norrirel.xvideodownloaderxnxvideoplayer.videodownloader.Fagment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dailymotion.android.player.sdk.PlayerWebView;
import com.norrirel.xvideodownloaderxnxvideoplayer.Fragments.BaseFragment;
import com.norrirel.xvideodownloaderxnxvideoplayer.ApplicationClass;
import com.norrirel.xvideodownloaderxnxvideoplayer.R;
import com.norrirel.xvideodownloaderxnxvideoplayer.videodownloader.AppConfig;
import com.norrirel.xvideodownloaderxnxvideoplayer.videodownloader.Database_video.DmVideoDao;
import com.norrirel.xvideodownloaderxnxvideoplayer.videodownloader.adp.All_video_adp;
import com.norrirel.xvideodownloaderxnxvideoplayer.videodownloader.app_inteface.CustomItemClickListener;
import com.norrirel.xvideodownloaderxnxvideoplayer.videodownloader.app_inteface.DailymotionApiInterface;
import com.norrirel.xvideodownloaderxnxvideoplayer.videodownloader.bean.UrlInformation;
import com.norrirel.xvideodownloaderxnxvideoplayer.videodownloader.bean.VideoInformation;
import com.norrirel.xvideodownloaderxnxvideoplayer.videodownloader.database.SharedPref_database_model;
import com.norrirel.xvideodownloaderxnxvideoplayer.videodownloader.dialog.DownloadDialog;
import com.norrirel.xvideodownloaderxnxvideoplayer.videodownloader.hd_video.downloader.DownloadConfig;
import com.norrirel.xvideodownloaderxnxvideoplayer.videodownloader.hd_video.downloader.DownloadManager;
import com.norrirel.xvideodownloaderxnxvideoplayer.videodownloader.hd_video.downloader.entities.DownloadEntry;
import com.norrirel.xvideodownloaderxnxvideoplayer.videodownloader.service.DailymotionService;
import com.norrirel.xvideodownloaderxnxvideoplayer.videodownloader.utils.AVD;
import com.norrirel.xvideodownloaderxnxvideoplayer.videodownloader.utils.dailymotion.DmVideo;
import com.norrirel.xvideodownloaderxnxvideoplayer.videodownloader.utils.dailymotion.VideosList;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class Home_videoo extends BaseFragment {
    public static final String TAG = "Home_videoo";

    public TextView pleaseText, msgText;
    public ProgressBar loadingBar;

    public VideoInformation videoInfo;
    /**
     * Three query names; checkIndex cycles a stored index over them, so the stored value stays
     * between 0 and 2.
     */
    public static final String[] DM_QUERY_LIST = new String[]{"getFeaturedVideos", "getTrendingVideos", "getVideos"};
    public SharedPref_database_model sharedPref;
    public DmVideoDao videoDao;

    public All_video_adp mAdapter;

    /**
     * Static, so one handler is shared by all instances; each call to handle replaces it with one
     * bound to the newest fragment.
     */
    public static Handler pauseHandler;
    public View rootView;
    public Context context;
    public RecyclerView recyclerView;

    public DailymotionApiInterface dailymotionApi;
    /**
     * The adapter's backing list: the cached trending videos with null entries inserted as empty
     * slots, so positions here differ from positions in the cache.
     */
    public LinkedList<DmVideo> videoList;

    public static Home_videoo newInstance() {
        return new Home_videoo();
    }

    private void initView() {
        recyclerView = rootView.findViewById(R.id.recyclerView);
        loadingBar = rootView.findViewById(R.id.iv_wait);
        pleaseText = rootView.findViewById(R.id.please);
        msgText = rootView.findViewById(R.id.msg);
    }


    /**
     * Builds the API client on each call, reading the base URL from the private preferences file
     * named dailymotion with a fallback default. It then requests page 1 of up to 100 videos
     * sorted by trending, limited to the listed fields.
     */
    private void loadTrendings() {

        dailymotionApi = new Retrofit.Builder()
                .baseUrl(context.getSharedPreferences("dailymotion", Context.MODE_PRIVATE).getString("api_base_url", "https://api.dailymotion.com/"))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
                .build()
                .create(DailymotionApiInterface.class);


        HashMap<String, String> param = new HashMap<>();
        param.put("fields", "channel,country,created_time,duration,id,language,likes_total,thumbnail_480_url,title,views_total");
        param.put("sort", "trending");
        param.put("page", "1");
        param.put("limit", "100");


        // The call adapter subscribes on the io scheduler, so the map step below, with one DAO
        // lookup per video, runs off the main thread; only the result moves to the main thread for
        // the views.
        dailymotionApi.getVideos(param)
                .map(new Function<VideosList, List<DmVideo>>() {
                    @Override
                    public List<DmVideo> apply(VideosList videosList) throws Exception {
                        List<DmVideo> dmList = videosList.getVideosList();

                        for (DmVideo dmVideo : dmList) {
                            DmVideo dbVideo = videoDao.getDmVideo(dmVideo.getId());

                            // Only videos already stored locally get their flags copied; the
                            // others keep whatever the response set.
                            if (dbVideo != null) {
                                dmVideo.setFavorite(dbVideo.favorite);
                                dmVideo.setWatchLater(dbVideo.watchLater);
                            }
                        }


                        return dmList;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableSingleObserver<List<DmVideo>>() {
                    @Override
                    public void onSuccess(List<DmVideo> videosList) {
                        // A copy goes into the singleton cache, which onCreateView checks before
                        // fetching again; setAdapter reads from that cache, so the copy must be
                        // stored first.
                        AVD.getInstance().setTrendingList(new ArrayList<DmVideo>(videosList));
                        setAdapter();
                        checkIndex();

                        Log.e("Dailymotion", "List Size: " + AVD.getInstance().getTrendingList().size());
                    }

                    @Override
                    public void onError(Throwable e) {
                        loadingBar.setVisibility(View.GONE);
                        pleaseText.setVisibility(View.GONE);
                        msgText.setText(R.string.feed_error);
                    }
                });

    }

    private void showToast(String message) {

        // getContext returns the field set in onAttach and onCreateView, so the null check covers
        // calls made before attach.
        try {
            if (getContext() != null)
                Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Configures a pulsing scale from 85% to full size about the view center, 500 ms each way,
     * reversing forever; the animation object stays local to this method.
     */
    public void animate() {
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.85f,
                1.0f,
                0.85f,
                1.0f,
                ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(500);


        scaleAnimation.setRepeatCount(Animation.INFINITE);

        scaleAnimation.setRepeatMode(Animation.REVERSE);
    }

    public void checkIndex() {
        // Advances the stored query index by one with wrap-around: a stored 2 becomes 3, which
        // reaches the list length and resets to 0; with nothing stored, the default 0 gives 1.
        int index = (sharedPref.getSpInt("key_dm_query_index", 0) + 1);
        if (index >= DM_QUERY_LIST.length) {
            index = 0;
        }
        sharedPref.setSpInt("key_dm_query_index", index);
    }

    @Override
    public Context getContext() {
        return context;
    }

    public void loadDownloadFormats(String url) {


        // Resolves the page URL to a map of format name to media URL. Success opens the sheet only
        // while a context exists; failure is ignored.
        new DailymotionService(
                getContext(), url, false, new DailymotionService.CompleteListener() {
            @Override
            public void onSuccess(HashMap<String, String> formats, String title, String pageUrl) {
                if (getContext() != null)
                    showDownloadSheet(formats, title, pageUrl);
            }

            @Override
            public void onFailure() {

            }
        }
        ).execute();
    }


    public void handle() {
        // Any message whose what equals 1 pauses the current player; returning false lets the
        // handler's own handleMessage also receive the message.
        this.pauseHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                if (message.what == 1) {
                    pauseweb();
                    message.what = 0;
                }
                return false;
            }
        });
    }

    @Override
    public void onAttach(Context ctx) {
        super.onAttach(ctx);
        this.context = ctx;

        // The cast assumes the application object is ApplicationClass. The preferences and DAO
        // fetched here are used by checkIndex and by the map step of loadTrendings, so attach must
        // come before loading.
        final ApplicationClass app = (ApplicationClass) ctx.getApplicationContext();
        sharedPref = app.getAppComponent().getSharedPref();
        videoDao = app.getAppComponent().getDmVideoDao();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.d_frag_home, container, false);
        initView();

        // Replaces the attach context with the value from getLifecycleActivity, which getContext
        // then returns for the adapter, toasts and dialogs.
        context = getLifecycleActivity();

        handle();

        // A null or empty cache triggers a network load; otherwise the cached list is shown at
        // once, so videos are not fetched again while the cache holds data.
        if (AVD.getInstance().getTrendingList() == null || AVD.getInstance().getTrendingList().size() == 0) {
            animate();
            loadTrendings();
        } else {
            setAdapter();
        }

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    /**
     * Does nothing when no adapter exists yet or no player is current; setUserVisibleHint runs the
     * same steps when the page is hidden.
     */
    public void pauseweb() {
        if (mAdapter == null) return;

        PlayerWebView webView = mAdapter.getmCurrentPlayer();

        if (webView == null) return;

        webView.pause();
    }

    @SuppressLint("WrongConstant")
    public void setAdapter() {

        // A fresh list on each call, so rebuilding the adapter never adds the slots twice.
        videoList = new LinkedList<>();
        videoList.addAll(AVD.getInstance().getTrendingList());

        // leave an empty slot after every fifth video
        for (int i = 5; i < videoList.size(); i = i + 6) {
            // Each insert grows the list, and the step of 6 skips past the new slot. With 12
            // videos, a null goes in at 5 (size 13), then at 11 (size 14), and 17 ends the loop.
            // No slot is added when the index equals the size, so 10 videos get only the slot at
            // 5.
            videoList.add(i, null);
        }


        loadingBar.setVisibility(View.GONE);
        pleaseText.setVisibility(View.GONE);
        msgText.setVisibility(View.GONE);

        mAdapter = new All_video_adp(getContext(), videoList, new CustomItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {

                // The download action reports a null view. The position is used directly as an
                // index into videoList, which includes the null slots.
                if (v == null) {
                    //Open Downloader
                    loadDownloadFormats("https://www.dailymotion.com/video/" + videoList.get(position).getId());
                }

            }

            @Override
            public void onShareClick(View v, int position) {
                StringBuilder builder = new StringBuilder();
                // Shares, as plain text, the video page link and the app's store listing built
                // from the package name, with the video title as the subject.
                builder.append("Watch video: \n  https://www.dailymotion.com/video/" + videoList.get(position).getId());
                builder.append(" \n\n Download From: \n  https://play.google.com/store/apps/details?id=" + getContext().getPackageName());

                Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                intent.setAction(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_TEXT, builder.toString());
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_SUBJECT, videoList.get(position).getTitle());
                startActivity(intent);
            }
        }, null);


        recyclerView.setAdapter(mAdapter);


        // A vertical grid with a span count of 1 lays the items out as a single column.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 1, RecyclerView.VERTICAL, false));


    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Only hiding the page pauses playback; becoming visible does not resume it.
        if (isVisibleToUser == false) {

            if (mAdapter == null) return;

            PlayerWebView webView = mAdapter.getmCurrentPlayer();

            if (webView == null) return;

            webView.pause();
        }


    }

    public void showDownloadSheet(HashMap<String, String> formats, String title, String pageUrl) {
        Log.e("kkkkkkkkk", "showDownloadSheet......" + title);
        this.videoInfo = new VideoInformation();
        this.videoInfo.setWebsite("");
        // The default file name is the current time in milliseconds with an mp4 extension.
        this.videoInfo.setVideoname(System.currentTimeMillis() + ".mp4");
        ArrayList urlInfos = new ArrayList<>();

        ArrayList<String> formatNames = new ArrayList<>(formats.keySet());
        ArrayList<String> urls = new ArrayList<>(formats.values());
        Log.e("kkkkkkkkkkkkk", "str4::::::hashMap::::::" + formats.size());
        // Pairs the i-th format name with the i-th URL, both taken from the same map; an empty map
        // gives the dialog an empty list.
        for (int i = 0; i < formats.size(); i++) {
            UrlInformation urlInformation = new UrlInformation();
            urlInformation.setFormat(formatNames.get(i));
            urlInformation.setUrl(urls.get(i));
            Log.e("kkkkkkkkkkkkk", "str4::::::str2.get(i2)::::::" + urls.get(i));
            urlInfos.add(urlInformation);
        }
        this.videoInfo.setUrlInfos(urlInfos);

        DownloadDialog downloadDialog = new DownloadDialog(getContext(), this.videoInfo);
        downloadDialog.Myshow();
        downloadDialog.setOnclickListner(new DownloadDialog.OnclickListner() {
            @Override
            public void cancel(Dialog dialog, String fileName) {
                dialog.dismiss();
            }

            @Override
            public void Download(Dialog dialog, String url, String fileName) {
                dialog.dismiss();
                Log.e("kkkkkkkkkkkkk", "str4::::::str3::::::" + fileName);
                // Colons are removed from the chosen name before it is used as the download lookup
                // key and file name.
                if (fileName.contains(":")) {
                    fileName = fileName.replaceAll(":", "");
                }
                Log.e("kkkkkkkkkkkkk", "str4::::::::::::" + fileName);
                DownloadEntry downloadEntry;
                // If an entry with this name already exists, the name gets a millisecond timestamp
                // and a dash as prefix, so clip.mp4 becomes, for example, 123-clip.mp4, and the
                // earlier entry is kept.
                if (DownloadManager.getInstance(getContext()).queryDownloadEntry(fileName) != null) {
                    StringBuilder nameBuilder = new StringBuilder();
                    nameBuilder.append(System.currentTimeMillis());
                    nameBuilder.append("-");
                    nameBuilder.append(fileName);
                    String uniqueName = nameBuilder.toString();
                    Log.e("kkkkkkkkkkkkk", "str4:::::::sb2:::::" + uniqueName);
                    downloadEntry = new DownloadEntry("", url, DownloadConfig.getConfig().getDownloadPath(uniqueName), uniqueName, false, false, AppConfig.VIDEO);
                } else {
                    Log.e("kkkkkkkkkkkkk", "str4:::::::22222:::::" + fileName);
                    Log.e("kkkkkkkkkkkkk", "str4:::::::str:::::" + url);
                    downloadEntry = new DownloadEntry("", url, DownloadConfig.getConfig().getDownloadPath(fileName), fileName, false, false, AppConfig.VIDEO);
                }

                // In both branches the entry's path comes from DownloadConfig for the final name,
                // and the URL and flags are the same.
                DownloadManager.getInstance(getContext()).add(downloadEntry);
                Toast.makeText(getContext(), "Downloading...", Toast.LENGTH_SHORT).show();
            }
        });
    }


}
