/*
 * Shows video folders in a RecyclerView that switches between a two-column grid and a vertical
 * list, with a sort popup and pull-to-refresh. Video data lives in shared Constants lists.
 * AppUtils.fetchVideoData and then AppUtils.fetchVideoAlbum refill these lists synchronously in
 * onCreateView, and FetchAlbumData refills them in the background on every onResume and every
 * swipe. After each refill, loadData builds a new Adapter_VideoAlbum. The sort menu stores its key
 * separately from the photo-album sort through setVideoAlbumSort and re-sorts with
 * AppUtils.sortVideoAlbum.
 */
package com.norrirel.xvideodownloaderxnxvideoplayer.Fragments;

import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.github.silvestrpredko.dotprogressbar.DotProgressBar;
import com.norrirel.xvideodownloaderxnxvideoplayer.Adapter.Adapter_VideoAlbum;
import com.norrirel.xvideodownloaderxnxvideoplayer.R;
import com.norrirel.xvideodownloaderxnxvideoplayer.Utils.AppUtils;
import com.norrirel.xvideodownloaderxnxvideoplayer.Utils.Constants;
import com.norrirel.xvideodownloaderxnxvideoplayer.Utils.SharedPref;
import com.norrirel.xvideodownloaderxnxvideoplayer.Widget.CustomGridlayoutManager;
import com.norrirel.xvideodownloaderxnxvideoplayer.Widget.CustomLinearlayoutManager;

public class Frag_VideoFolder extends BaseFragment
{
    public RecyclerView dGridView;
    public ImageView ivViewtype;
    public LinearLayout llSort;
    public DotProgressBar progress;
    /**
     * Static and replaced on every loadData call; the sort handlers notify whichever instance was
     * assigned last.
     */
    public static Adapter_VideoAlbum dAdapterNew;
    public TextView tvSort;
    public SwipeRefreshLayout swipeTime;


    /**
     * Only the exact value "gridVideo" selects the grid, with two columns, a list icon and adapter
     * mode 0. Every other stored value, including an unset or unknown one, falls through to the
     * vertical list, a grid icon and mode 1. Unlike the photo-album version, there is no case that
     * leaves the old layout in place. Exceptions are swallowed.
     */
    public void loadData()
    {
        try
        {
            if (getLifecycleActivity() == null) {
                return;
            }
            boolean grid = SharedPref.getViewtypeVideo(getLifecycleActivity()).equals("gridVideo");
            dGridView.setLayoutManager(grid ? new CustomGridlayoutManager(getLifecycleActivity(), 2) : new CustomLinearlayoutManager(getContext(),  RecyclerView.VERTICAL, false));
            ivViewtype.setImageResource(grid ? R.drawable.icon_list : R.drawable.icon_grid);
            dAdapterNew = new Adapter_VideoAlbum(getLifecycleActivity(), grid ? 0 : 1);
            dGridView.setAdapter(dAdapterNew);
        } catch (Exception unused)
        {
        }
    }

    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    /**
     * A lint annotation: callers are expected to run on API level 23 or higher.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle)
    {
        View inflate = layoutInflater.inflate(R.layout.fragment_videofolder, viewGroup, false);
        dGridView = inflate.findViewById(R.id.gvAlbum);
        dGridView.setNestedScrollingEnabled(true);
        llSort = inflate.findViewById(R.id.llSort);
        ivViewtype = inflate.findViewById(R.id.ivViewtype);
        progress = inflate.findViewById(R.id.progress);
        progress.setVisibility(View.VISIBLE);
        swipeTime = inflate.findViewById(R.id.swipeAlbum);
        // Keeps pull-to-refresh active so a swipe can start FetchAlbumData.
        swipeTime.setEnabled(true);
        swipeTime.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                new FetchAlbumData().execute();
            }
        });
        // A synchronous first load so the list has content immediately. The resume that follows
        // creates another FetchAlbumData, so the lists are cleared and refetched once more in the
        // background.
        try
        {
            Constants.VIDEO_ALBUM_LIST.clear();
            Constants.VideoList.clear();
            AppUtils.fetchVideoData(getLifecycleActivity());
            AppUtils.fetchVideoAlbum(getLifecycleActivity());

        } catch (Exception e)
        {
            e.printStackTrace();
        }
        // Runs even when the fetch threw, so the list shows whatever the shared lists hold.
        loadData();

        // The progress dots are hidden here, not inside loadData, because this fragment does not
        // hide them in that method.
        if (progress.getVisibility() == View.VISIBLE)
        {
            progress.setVisibility(View.GONE);
        }
        if (swipeTime.isRefreshing()) {
            swipeTime.setRefreshing(false);
        }

        tvSort=inflate.findViewById(R.id.tvSort);
        String value= SharedPref.getVideoAlbumSort(getContext());

        // The label mirrors the saved video-folder sort key. An unrecognised value leaves the
        // layout's text.
        if (value.equals(SharedPref.NAME_ASC))
            tvSort.setText("By Name ASC");
        else if (value.equals(SharedPref.NAME_DESC))
            tvSort.setText("By Name DESC");
        else if (value.equals(SharedPref.SIZE_ASC))
            tvSort.setText("By Size ASC");
        else if (value.equals(SharedPref.SIZE_DESC))
            tvSort.setText("By Size DESC");

        inflate.findViewById(R.id.ivSort).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                PopupMenu popup = new PopupMenu(getLifecycleActivity(), view);
                MenuInflater inflater = popup.getMenuInflater();
                inflater.inflate(R.menu.menu_sort, popup.getMenu());
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener()
                {
                    @Override
                    public boolean onMenuItemClick(MenuItem item)
                    {
                        // Each branch writes the key through setVideoAlbumSort before
                        // AppUtils.sortVideoAlbum, which is given only a context. It then notifies
                        // the current adapter and sets it on the RecyclerView again.
                        switch (item.getItemId())
                        {
                            case R.id.nameAsc:
                                SharedPref.setVideoAlbumSort(getContext(),SharedPref.NAME_ASC);
                                AppUtils.sortVideoAlbum(getContext());
                                tvSort.setText("By Name ASC");
                                dAdapterNew.notifyDataSetChanged();
                                dGridView.setAdapter(dAdapterNew);
                                break;
                            case R.id.nameDes:
                                tvSort.setText("By Name DESC");
                                SharedPref.setVideoAlbumSort(getContext(),SharedPref.NAME_DESC);
                                AppUtils.sortVideoAlbum(getContext());
                                dAdapterNew.notifyDataSetChanged();
                                dGridView.setAdapter(dAdapterNew);
                                break;
                            case R.id.sizeAsc:
                                SharedPref.setVideoAlbumSort(getContext(),SharedPref.SIZE_ASC);
                                AppUtils.sortVideoAlbum(getContext());
                                tvSort.setText("By Size ASC");
                                dAdapterNew.notifyDataSetChanged();
                                dGridView.setAdapter(dAdapterNew);
                                break;
                            case R.id.sizeDesc:
                                SharedPref.setVideoAlbumSort(getContext(),SharedPref.SIZE_DESC);
                                AppUtils.sortVideoAlbum(getContext());
                                tvSort.setText("By Size DESC");
                                dAdapterNew.notifyDataSetChanged();
                                dGridView.setAdapter(dAdapterNew);
                                break;
                        }
                        // Returning true marks the menu click as handled.
                        return true;
                    }
                });
                popup.show();
            }
        });


        // Stores "listVideo" when the current value is "gridVideo" and "gridVideo" otherwise.
        // loadData then applies the new layout, icon and adapter mode.
        ivViewtype.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View view)
            {
                try {
                    if (getLifecycleActivity() != null) {
                        if (SharedPref.getViewtypeVideo(getLifecycleActivity()).equals("gridVideo")) {
                            SharedPref.setViewtypeVideo(getLifecycleActivity(), "listVideo");
                        } else {
                            SharedPref.setViewtypeVideo(getLifecycleActivity(), "gridVideo");
                        }
                        loadData();
                    }
                } catch (Exception unused)
                {
                }
            }
        });
        return inflate;
    }

    /**
     * Starts a background refetch on every resume, including the first one after onCreateView.
     * Returning from another screen therefore picks up video changes made meanwhile.
     */
    public void onResume()
    {
        super.onResume();
        new FetchAlbumData().execute();
    }



    /**
     * Clears and refetches the video lists in doInBackground, then rebuilds the adapter and hides
     * both progress indicators on the main thread in onPostExecute.
     */
    public class FetchAlbumData extends AsyncTask<Void, Void, Void>
    {

        @Override
        public void onPreExecute()
        {
            super.onPreExecute();
        }

        /**
         * Private, so only Frag_VideoFolder's own code starts these tasks.
         */
        private FetchAlbumData()
        {
        }

        @Override
        public Void doInBackground(Void... voids)
        {
            try
            {
                Constants.VIDEO_ALBUM_LIST.clear();
                Constants.VideoList.clear();
                AppUtils.fetchVideoData(getLifecycleActivity());
                AppUtils.fetchVideoAlbum(getLifecycleActivity());
            }
            catch (Exception ex)
            {
                // A failed fetch is printed and the task still completes, so the spinner is still
                // stopped.
                ex.printStackTrace();
            }

            return null;
        }

        @Override
        public void onPostExecute(Void aVoid)
        {
            super.onPostExecute(aVoid);
            loadData();

            // Covers the case where the dots are still showing when this task finishes.
            if (progress.getVisibility() == View.VISIBLE)
            {
                progress.setVisibility(View.GONE);
            }
            if (swipeTime.isRefreshing())
            {
                swipeTime.setRefreshing(false);
            }

        }

    }


}
