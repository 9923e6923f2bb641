/*
 * Shows photo albums in a RecyclerView that switches between a two-column grid and a vertical
 * list, with a sort popup and pull-to-refresh. onCreateView empties the shared lists in Constants,
 * refills them through AppUtils.fetchPhotoData and then AppUtils.fetchAlbum, and calls loadData,
 * which builds a new Adapter_Album for the stored view type. The sort menu stores the choice in
 * SharedPref, re-sorts through AppUtils.sortAlbum and refreshes the current adapter. The view-type
 * button flips the stored value and rebuilds through loadData. FetchAlbumData repeats the
 * clear-and-fetch in the background and rebuilds the list when it finishes.
 */
package com.norrirel.xvideodownloaderxnxvideoplayer.Fragments;

import android.os.AsyncTask;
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
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.github.silvestrpredko.dotprogressbar.DotProgressBar;
import com.norrirel.xvideodownloaderxnxvideoplayer.Adapter.Adapter_Album;
import com.norrirel.xvideodownloaderxnxvideoplayer.R;
import com.norrirel.xvideodownloaderxnxvideoplayer.Utils.AppUtils;
import com.norrirel.xvideodownloaderxnxvideoplayer.Utils.Constants;
import com.norrirel.xvideodownloaderxnxvideoplayer.Utils.SharedPref;
import com.norrirel.xvideodownloaderxnxvideoplayer.Widget.CustomGridlayoutManager;
import com.norrirel.xvideodownloaderxnxvideoplayer.Widget.CustomLinearlayoutManager;

public class Frag_Album extends BaseFragment
{
    public RecyclerView albumGrid;
    public ImageView ivViewtype;
    /**
     * Static, so the adapter most recently built by loadData is reachable without this instance;
     * the sort handlers always notify whichever adapter loadData assigned last.
     */
    public static Adapter_Album adapterNew;
    public LinearLayout llSort;
    public TextView tvSort;
    public DotProgressBar progress;
    public SwipeRefreshLayout swipeTime;

    /**
     * Builds the list from the stored view type. "grid" gives a two-column grid, adapter mode 0
     * and a list icon on the toggle, which shows what a tap switches to. "list" gives a vertical
     * linear layout, mode 1 and a grid icon. Any other stored value leaves the layout and adapter
     * as they were. Every matching call creates a fresh adapter, and any exception is swallowed.
     */
    public void loadData()
    {
        try
        {
            if (getLifecycleActivity() != null)
            {
                if (SharedPref.getViewtype(getLifecycleActivity()).equals("grid"))
                {
                    albumGrid.setLayoutManager(new CustomGridlayoutManager(getLifecycleActivity(), 2));
                    ivViewtype.setImageResource(R.drawable.icon_list);
                    adapterNew = new Adapter_Album(getLifecycleActivity(), 0);
                    albumGrid.setAdapter(adapterNew);
                } else if (SharedPref.getViewtype(getContext()).equals("list"))
                {
                    albumGrid.setLayoutManager(new CustomLinearlayoutManager(getContext(),  RecyclerView.VERTICAL, false));
                    ivViewtype.setImageResource(R.drawable.icon_grid);
                    adapterNew = new Adapter_Album(getLifecycleActivity(), 1);
                    albumGrid.setAdapter(adapterNew);
                }
            }

            // Hiding the dots here lets the first synchronous load in onCreateView end the
            // progress indicator, even when getLifecycleActivity() is null; it is skipped only if
            // the adapter setup above threw.
            if (progress.getVisibility() == View.VISIBLE)
            {
                progress.setVisibility(View.GONE);
            }
        } catch (Exception unused)
        {
        }
    }

    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View inflate = inflater.inflate(R.layout.fragment_album, container, false);
        albumGrid = inflate.findViewById(R.id.gvAlbum);
        albumGrid.setNestedScrollingEnabled(true);
        llSort = inflate.findViewById(R.id.llSort);
        ivViewtype = inflate.findViewById(R.id.ivViewtype);
        progress = inflate.findViewById(R.id.progress);
        // Stays visible until loadData runs after the initial fetch further down.
        progress.setVisibility(View.VISIBLE);
        swipeTime = inflate.findViewById(R.id.swipeAlbum);
        swipeTime.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A new task is created on each swipe because an AsyncTask instance can execute
                // only once; its onPostExecute turns the refresh spinner off.
                new FetchAlbumData().execute();
            }
        });
        // Each load starts from empty shared lists. Photos are fetched before albums, and
        // FetchAlbumData keeps the same order.
        Constants.PHOTO_ARRAY_LIST.clear();
        Constants.PHOTO_LIST.clear();
        Constants.albumListNew.clear();
        AppUtils.fetchPhotoData(getLifecycleActivity());
        AppUtils.fetchAlbum(getLifecycleActivity());
        loadData();

        tvSort=inflate.findViewById(R.id.tvSort);
        String value= SharedPref.getSort(getContext());

        // The label mirrors the saved sort key. An unrecognised value leaves whatever text the
        // layout defines.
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
                        // In every branch the preference is written before AppUtils.sortAlbum,
                        // which receives only a context. The current adapter is then notified and
                        // set on the RecyclerView again. Only the name-descending branch sets its
                        // label first.
                        switch (item.getItemId())
                        {
                            case R.id.nameAsc:
                                SharedPref.setSort(getContext(),SharedPref.NAME_ASC);
                                AppUtils.sortAlbum(getContext());
                                tvSort.setText("By Name ASC");
                                adapterNew.notifyDataSetChanged();
                                albumGrid.setAdapter(adapterNew);
                                break;
                            case R.id.nameDes:
                                tvSort.setText("By Name DESC");
                                SharedPref.setSort(getContext(),SharedPref.NAME_DESC);
                                AppUtils.sortAlbum(getContext());
                                adapterNew.notifyDataSetChanged();
                                albumGrid.setAdapter(adapterNew);
                                break;
                            case R.id.sizeAsc:
                                SharedPref.setSort(getContext(),SharedPref.SIZE_ASC);
                                AppUtils.sortAlbum(getContext());
                                tvSort.setText("By Size ASC");
                                adapterNew.notifyDataSetChanged();
                                albumGrid.setAdapter(adapterNew);
                                break;
                            case R.id.sizeDesc:
                                SharedPref.setSort(getContext(),SharedPref.SIZE_DESC);
                                AppUtils.sortAlbum(getContext());
                                tvSort.setText("By Size DESC");
                                adapterNew.notifyDataSetChanged();
                                albumGrid.setAdapter(adapterNew);
                                break;
                        }
                        // Returning true marks the menu click as handled.
                        return true;
                    }
                });
                popup.show();
            }
        });
        // Flips a stored "grid" to "list" and any other value to "grid". It then calls loadData so
        // the layout manager, icon and adapter mode change together.
        ivViewtype.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View view)
            {
                try {
                    if (getLifecycleActivity() != null) {
                        if (SharedPref.getViewtype(getLifecycleActivity()).equals("grid"))
                        {
                            SharedPref.setViewtype(getLifecycleActivity(), "list");
                        } else
                            {
                            SharedPref.setViewtype(getLifecycleActivity(), "grid");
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

    public void onResume()
    {
        super.onResume();
    }

    /**
     * Runs onCreateView's clear-and-fetch in doInBackground. The UI work is left to onPostExecute,
     * which AsyncTask runs on the main thread.
     */
    public class FetchAlbumData extends AsyncTask<Void, Void, Void>
    {

        @Override
        public void onPreExecute()
        {
            super.onPreExecute();
        }

        /**
         * Private, so only code inside Frag_Album can create these tasks.
         */
        private FetchAlbumData()
        {
        }

        @Override
        public Void doInBackground(Void... voids)
        {
            try
            {
                Constants.PHOTO_ARRAY_LIST.clear();
                Constants.PHOTO_LIST.clear();
                Constants.albumListNew.clear();
                AppUtils.fetchPhotoData(getLifecycleActivity());
                AppUtils.fetchAlbum(getLifecycleActivity());
            }
            catch (Exception ex)
            {
                // Errors are printed and the task still returns normally, so onPostExecute runs
                // and stops the spinner even after a failed fetch.
                ex.printStackTrace();
            }

            return null;
        }

        @Override
        public void onPostExecute(Void aVoid)
        {
            super.onPostExecute(aVoid);

            // Rebuilds the adapter only after the lists have been refilled.
            loadData();


            if (progress.getVisibility() == View.VISIBLE)
            {
                progress.setVisibility(View.GONE);
            }
            // Ends the spinner that the swipe gesture started. When the swipe did not start the
            // task, the spinner is not running and this check skips the call.
            if (swipeTime.isRefreshing())
            {
                swipeTime.setRefreshing(false);
            }

        }

    }


}
