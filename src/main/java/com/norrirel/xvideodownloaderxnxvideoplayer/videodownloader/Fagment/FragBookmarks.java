/*
 * Shows saved video-site bookmarks from VideoSiteDao in a three-column grid and lets the user add,
 * open, edit or delete them. setupComponents creates the DAO and the add dialog and registers a
 * receiver, so a BOOKMARKS_UPDATE broadcast reloads the list; onDestroyView unregisters it.
 * fetchData and loadData both re-query the DAO into videoSiteEntryList and hand that list to the
 * adapter built in initViews, so initViews must have run first. Tapping a cell opens SearchAct
 * with its URL only once the interstitial ad callback fires; a long press offers delete or edit
 * through chained dialogs.
 */
package com.norrirel.xvideodownloaderxnxvideoplayer.videodownloader.Fagment;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pesonal.adsdk.AppManage;
import com.norrirel.xvideodownloaderxnxvideoplayer.ApplicationClass;
import com.norrirel.xvideodownloaderxnxvideoplayer.R;
import com.norrirel.xvideodownloaderxnxvideoplayer.videodownloader.Activity.BookmarkAndHistoryAct;
import com.norrirel.xvideodownloaderxnxvideoplayer.videodownloader.Activity.SearchAct;
import com.norrirel.xvideodownloaderxnxvideoplayer.videodownloader.app_base.DefaultBaseFrag;
import com.norrirel.xvideodownloaderxnxvideoplayer.videodownloader.dialog.BookmarksDialog;
import com.norrirel.xvideodownloaderxnxvideoplayer.videodownloader.hd_video.downloader.db.dao.VideoSiteDao;
import com.norrirel.xvideodownloaderxnxvideoplayer.videodownloader.hd_video.downloader.entities.VideoSiteEntry;
import com.norrirel.xvideodownloaderxnxvideoplayer.videodownloader.recycler.decoretion.DividerItemDecoration;
import com.norrirel.xvideodownloaderxnxvideoplayer.videodownloader.utils.AdapterUtils;
import com.norrirel.xvideodownloaderxnxvideoplayer.videodownloader.utils.SystemUtils;
import com.norrirel.xvideodownloaderxnxvideoplayer.videodownloader.utils.ToastFactory;

import java.util.ArrayList;
import java.util.List;

public class FragBookmarks extends DefaultBaseFrag implements View.OnClickListener {
    /**
     * The same action string is used in the filter and in the receiver's switch, so any broadcast
     * with this action reloads the grid.
     */
    private static final String BOOKMARKS_UPDATE = "BOOKMARKS_UPDATE";
    public RecyclerView recyclerView;
    public Adapter adapter;
    public BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case BOOKMARKS_UPDATE:
                    fetchData();
                    break;
            }
        }
    };
    public VideoSiteDao videoSiteDao;
    /**
     * Starts empty so the adapter can be built before the first query; each query replaces the
     * reference rather than filling this list.
     */
    public List<VideoSiteEntry> videoSiteEntryList = new ArrayList<>();
    public BookmarksDialog bookmarksDialog;

    private void initReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(BOOKMARKS_UPDATE);
        // Registered on the activity, so it stays live until onDestroyView unregisters it; each
        // setupComponents call registers it once.
        activity.registerReceiver(receiver, filter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with initReceiver; the receiver must be registered at this point or
        // unregisterReceiver throws.
        activity.unregisterReceiver(receiver);
    }

    @Override
    public void setupComponents() {

        setContentView(R.layout.d_act_video_site);
        videoSiteDao = new VideoSiteDao(context);
        bookmarksDialog = new BookmarksDialog(context);
        initReceiver();
    }

    @Override
    public void fetchData() {
        // The long-press handlers look up entries by position in this same list, so it must match
        // what the adapter shows.
        videoSiteEntryList = videoSiteDao.queryAll();
        adapter.setNewData(videoSiteEntryList);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_add:
                bookmarksDialog.Myshow(new BookmarksDialog.OnResultListner() {
                    @Override
                    public void OnResult(final Dialog dialog, String name, String url) {
                        // A duplicate URL shows a toast and returns without dismissing, so the
                        // user can correct the input in the open dialog.
                        if (new VideoSiteDao(context).isSiteUrlExist(url)) {
                            ToastFactory.showLongToast(context, getResources().getString(R.string.url_exist));
                            return;
                        }
                        // The dialog is dismissed only after the insert, followed by a reload of
                        // the grid.
                        videoSiteDao.add(new VideoSiteEntry(name, url));
                        dialog.dismiss();
                        fetchData();
                    }
                });
                break;
        }
    }


    @Override
    public void loadData() {
        super.loadData();
        videoSiteEntryList = videoSiteDao.queryAll();
        adapter.setNewData(videoSiteEntryList);
        // A non-empty list gets the header view; an empty one switches the host, which must be a
        // BookmarkAndHistoryAct for the cast, to page 1 and shows a toast.
        if (videoSiteEntryList != null && videoSiteEntryList.size() > 0) {
            initHeader();
        } else {
            ((BookmarkAndHistoryAct) activity).setCurrentitem(1);
            Toast.makeText(getContext(), "NO bookmarks", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void initViews() {

        findViewById(R.id.img_add).setOnClickListener(this);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // Three spans, matching the cell size worked out in Adapter.convert.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
        recyclerView.addItemDecoration(new DividerItemDecoration(getResources().getDrawable(R.drawable.shape_recycler_linear_devider)));
        // Built over the still-empty list; loadData and fetchData supply the data later.
        adapter = new Adapter(R.layout.d_adp_main_item, videoSiteEntryList);
        recyclerView.setAdapter(adapter);

        recyclerView.addOnItemTouchListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                final Intent intent = new Intent(activity, SearchAct.class);
                // The URL is read from the adapter's data at the tapped position before the ad
                // flow starts.
                intent.putExtra("URL", adapter.getData().get(position).url);

                // startActivity runs only inside the callback, so the search screen opens only
                // after the ad flow reports back.
                AppManage.getInstance(getLifecycleActivity()).show_INTERSTIAL(getContext(), new AppManage.MyCallback() {
                    @Override
                    public void callbackCall() {
                        startActivity(intent);
                    }
                });
            }
        });

        recyclerView.addOnItemTouchListener(new com.chad.library.adapter.base.listener.OnItemLongClickListener() {
            @Override
            public void onSimpleItemLongClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                // The list has two items: index 0 leads to the delete confirmation and any other
                // index leads to editing.
                new MaterialDialog.Builder(activity)
                        .title(R.string.more_operation)
                        .titleColor(getResources().getColor(R.color.white))
                        .backgroundColor(getResources().getColor(R.color.background_color))
                        .items(getResources().getString(R.string.delete), getResources().getString(R.string.edit))
                        .itemsColor(getResources().getColor(R.color.colorAccent))
                        .itemsCallbackSingleChoice(
                                2,
                                new MaterialDialog.ListCallbackSingleChoice() {
                                    @Override
                                    public boolean onSelection(MaterialDialog materialDialog, View view, int i, CharSequence charSequence) {
                                        if (i == 0) {

                                            new MaterialDialog.Builder(activity)
                                                    .title(R.string.prompt)
                                                    .titleColor(getResources().getColor(R.color.white))
                                                    .backgroundColor(getResources().getColor(R.color.background_color))
                                                    .content(getResources().getString(R.string.are_you_sure_you_want_to_delete_this_bookmarks))
                                                    .contentColor(getResources().getColor(R.color.white))
                                                    .positiveText(R.string.confirm)
                                                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                                                        @Override
                                                        public void onClick(MaterialDialog dialog, DialogAction which) {
                                                            // The entry is taken from videoSiteEntryList when
                                                            // the user confirms, using the position captured at
                                                            // the long press.
                                                            videoSiteDao.delete(videoSiteEntryList.get(position));
                                                            Toast.makeText(getContext(), "Bookmark Deleted Successfully..", Toast.LENGTH_SHORT).show();
                                                            fetchData();
                                                        }
                                                    })
                                                    .negativeText(R.string.cancel)
                                                    .show();
                                        } else {
                                            // The edit dialog is prefilled with the bookmark's
                                            // current name and URL.
                                            BookmarksDialog editDialog = new BookmarksDialog(context, videoSiteEntryList.get(position).name, videoSiteEntryList.get(position).url);
                                            editDialog.Myshow(new BookmarksDialog.OnResultListner() {
                                                @Override
                                                public void OnResult(final Dialog dialog, String name, String url) {
                                                    // An edit is refused only when the new URL and the
                                                    // new name are both already stored; a match on just
                                                    // one of them passes.
                                                    if (new VideoSiteDao(context).isSiteUrlExist(url) && new VideoSiteDao(context).isNameExist(name)) {
                                                        ToastFactory.showLongToast(context, getResources().getString(R.string.url_exist));
                                                        return;
                                                    }

                                                    // The row is re-read by id, given the new name and
                                                    // URL, and then handed back to the DAO's add.
                                                    VideoSiteEntry entry = videoSiteDao.queryById(videoSiteEntryList.get(position).id);
                                                    entry.name = name;
                                                    entry.url = url;
                                                    videoSiteDao.add(entry);
                                                    dialog.dismiss();
                                                    Toast.makeText(getContext(), "Bookmark Edit Successfully..", Toast.LENGTH_SHORT).show();
                                                    fetchData();
                                                }
                                            });
                                        }
                                        return false;
                                    }
                                }).show();
            }
        });

    }

    private void initHeader() {
        // The header is inflated with no parent and placed above the grid items.
        adapter.addHeaderView(LayoutInflater.from(context).inflate(R.layout.d_header_bookmark, null));

    }


    public class Adapter extends BaseQuickAdapter<VideoSiteEntry, BaseViewHolder> {

        public Adapter(int layoutResId, List<VideoSiteEntry> data) {
            super(layoutResId, data);
        }

        @Override
        public void convert(BaseViewHolder helper, VideoSiteEntry item) {
            // Each cell shows the bookmark name on an accent-coloured square label.
            helper.setText(R.id.text, item.name);
            TextView tv = ((TextView) AdapterUtils.getAdapterView(helper.getConvertView(), R.id.text));
            tv.setBackgroundColor(getResources().getColor(R.color.colorAccent));
            // The screen width minus 6dp is split three ways; e.g. 1080px wide with 6dp = 18px
            // gives (1080 - 18) / 3 = 354px per side.
            int cellSize = (ApplicationClass.getInstance().getScreenWidth() - SystemUtils.dp2px(context, 6.0F)) / 3;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(cellSize, cellSize);
            tv.setLayoutParams(params);
        }
    }


}
