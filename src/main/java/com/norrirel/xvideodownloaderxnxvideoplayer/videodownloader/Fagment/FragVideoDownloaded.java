/*
 * Lists completed video downloads. fetchData runs on a new thread: it queries DownloadManager for
 * the completed entries and reads each file's duration. It then sets a fresh Adp_VideoFolder on
 * the UI thread. The list loads once when the view is created (through loadData) and again each
 * time the fragment becomes visible after that.
 */
package com.norrirel.xvideodownloaderxnxvideoplayer.videodownloader.Fagment;

import android.media.MediaMetadataRetriever;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norrirel.xvideodownloaderxnxvideoplayer.R;
import com.norrirel.xvideodownloaderxnxvideoplayer.videodownloader.adp.Adp_VideoFolder;
import com.norrirel.xvideodownloaderxnxvideoplayer.videodownloader.app_base.DefaultBaseFrag;
import com.norrirel.xvideodownloaderxnxvideoplayer.videodownloader.bean.Model_Vid;
import com.norrirel.xvideodownloaderxnxvideoplayer.videodownloader.hd_video.downloader.DownloadManager;
import com.norrirel.xvideodownloaderxnxvideoplayer.videodownloader.hd_video.downloader.entities.DownloadEntry;

import java.util.ArrayList;

/** The completed video downloads, read again each time the tab is shown. */
public class FragVideoDownloaded extends DefaultBaseFrag {
    public RecyclerView recyclerView;

    @Override
    public void initData() {
        setContentLayout(R.layout.d_frag_video_downloaded);
    }

    @Override
    public void initView() {
        recyclerView = (RecyclerView) findView(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The visibility hint can arrive before onCreateView; without a rootView, recyclerView
        // does not exist yet, so nothing is loaded.
        if (isVisibleToUser && rootView != null) {
            fetchData();
        }
    }

    @Override
    public void fetchData() {
        new Thread(() -> {
            ArrayList<Model_Vid> videos = new ArrayList<>();
            for (DownloadEntry entry : DownloadManager.getInstance(context).queryAllCompletedEntriesByVideo()) {
                // The file path is also passed as the thumbnail.
                videos.add(new Model_Vid(entry.name, entry.path, entry.path, duration(entry.path)));
            }
            // Views may only be changed on the UI thread, so the finished list is handed over
            // there.
            activity.runOnUiThread(() -> recyclerView.setAdapter(new Adp_VideoFolder(activity, videos, videos)));
        }).start();
    }

    /**
     * Returns the file's duration metadata in milliseconds as text, or "0" when the file has none
     * or cannot be read.
     */
    private static String duration(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            retriever.release();
            return duration == null ? "0" : duration;
        } catch (Exception e) {
            return "0";
        }
    }
}
