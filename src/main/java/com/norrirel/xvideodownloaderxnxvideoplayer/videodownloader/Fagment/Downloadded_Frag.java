/*
 * Hosts the downloads screen: a tab bar over a ViewPager whose pages come from PageAdapter, plus a
 * binding to DownloadService kept while the fragment is resumed. The static newInstance methods
 * write from_search and the back listener to static fields before creating the fragment, so every
 * instance shares them. onCreate and onCreateView read the starting tab and an optional ENTRY from
 * the host activity's intent, and fall back to the first tab when no downloads are running. Once
 * the connection reports in, the bound service is published through the static mService.
 */
package com.norrirel.xvideodownloaderxnxvideoplayer.videodownloader.Fagment;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.norrirel.xvideodownloaderxnxvideoplayer.Fragments.BaseFragment;
import com.norrirel.xvideodownloaderxnxvideoplayer.R;
import com.norrirel.xvideodownloaderxnxvideoplayer.videodownloader.hd_video.downloader.DownloadConfig;
import com.norrirel.xvideodownloaderxnxvideoplayer.videodownloader.hd_video.downloader.DownloadManager;
import com.norrirel.xvideodownloaderxnxvideoplayer.videodownloader.hd_video.downloader.core.DownloadService;
import com.norrirel.xvideodownloaderxnxvideoplayer.videodownloader.hd_video.downloader.entities.DownloadEntry;
import com.norrirel.xvideodownloaderxnxvideoplayer.videodownloader.utils.DeviceInfoUtils;
import com.norrirel.xvideodownloaderxnxvideoplayer.videodownloader.utils.LogUtils;

import java.util.List;

public class Downloadded_Frag extends BaseFragment implements View.OnClickListener {
    public TabLayout tabLayout;
    public ViewPager viewPager;
    public OnFragmentInteractionListener mListener;
    public String mParam1;
    public String mParam2;
    public int currentItem = 0;
    /**
     * Replaced with fresh arrays in onCreateView, which fills only slot 0.
     */
    public Fragment fragments[] = new Fragment[4];
    public String titles[] = new String[4];
    public List<DownloadEntry> entries;
    public int versionCode;
    /**
     * Static, so all instances share it; stays null until onServiceConnected runs after a
     * successful bind.
     */
    public static DownloadService mService;
    public static Context context;
    public static boolean from_search;
    /**
     * Holds the result of the last bindService call and gates unbinding in unbindPlayService.
     */
    public boolean bound;

    public static onbacklistner backListener;

    /**
     * Writes both arguments to static fields, so they apply to whatever instance is shown next,
     * then returns a plain new fragment.
     */
    public static Downloadded_Frag newInstance(boolean from_search, onbacklistner listener) {
        Downloadded_Frag.from_search = from_search;
        backListener = listener;
        Downloadded_Frag fragment = new Downloadded_Frag();
        return fragment;
    }

    @SuppressLint("WrongConstant")
    private void bindService() {
        Intent it = new Intent(getLifecycleActivity(), DownloadService.class);
        // BIND_AUTO_CREATE starts the service if it is not running; the boolean result is what
        // later allows unbinding.
        bound = getLifecycleActivity().bindService(it, connection, Context.BIND_AUTO_CREATE);
    }

    private void unbindPlayService() {
        // Skipped when binding failed, since unbinding a connection that was never bound throws
        // IllegalArgumentException.
        if (bound) {
            getLifecycleActivity().unbindService(connection);
        }
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public ServiceConnection connection = new ServiceConnection() {

        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast relies on DownloadService handing back its MyBinder, which exposes the
            // service instance.
            mService = ((DownloadService.MyBinder) service).getService();
            LogUtils.i("service===" + service.toString());
        }

        public void onServiceDisconnected(ComponentName name) {
        }
    };

    public DownloadService getmService() {
        return mService;
    }

    public Downloadded_Frag() {
        // Required empty public constructor
    }

    /**
     * Unlike the two-argument variant, this leaves backListener at whatever an earlier call
     * stored.
     */
    public static Downloadded_Frag newInstance(boolean from_search) {
        Downloadded_Frag.from_search = from_search;
        Downloadded_Frag fragment = new Downloadded_Frag();
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The listener is kept only when the host implements the interface; otherwise
        // onButtonPressed does nothing.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        }
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extra key is read as spelled; with no extra the start tab is 0.
        currentItem = getLifecycleActivity().getIntent().getIntExtra("CURREUNT_ITEM", 0);
        currentItem = getLifecycleActivity().getIntent().getIntExtra("CURREUNT_ITEM", 0);
        // Start tab 2 is kept only while downloads are running; otherwise it drops to 0, and if
        // ENTRY is a completed download its file is looked up and onCreate returns early.
        if (currentItem == 2) {
            entries = DownloadManager.getInstance(getLifecycleActivity()).queryAllDownloadingEntries();
            if (entries != null && entries.size() > 0) {
            } else {
                currentItem = 0;
                DownloadEntry entry = (DownloadEntry) getLifecycleActivity().getIntent().getSerializableExtra("ENTRY");
                if (entry != null && entry.status == DownloadEntry.DownloadStatus.completed) {
                    DownloadConfig.getConfig().getDownloadFile(entry.name);
                    return;
                }
            }
        }

        DownloadEntry entry = (DownloadEntry) getLifecycleActivity().getIntent().getSerializableExtra("ENTRY");
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.d_frag_downloadded_, container, false);
        // Read from the device info helper each time the view is created.
        versionCode = DeviceInfoUtils.getVersionCode(getContext());

        fragments = new Fragment[4];
        titles = new String[4];
        // titles ends up with one entry, so getCount returns 1 and only fragments[0] is ever
        // paged; the other three slots stay null.
        titles = new String[]{getResources().getString(R.string.downloading)};

        String ws_path = Environment.getExternalStorageDirectory().toString();
        String appFolder = "/" + getResources().getString(R.string.app_name) + "wp";
        fragments[0] = new FragVideoDownloading();


        // The top menu with the back button is shown only when the screen was opened from search.
        if (from_search) {
            view.findViewById(R.id.top_menu).setVisibility(View.VISIBLE);
        }

        view.findViewById(R.id.title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // backListener is static and is set only by the two-argument newInstance.
                backListener.onback();
            }
        });

        tabLayout = view.findViewById(R.id.tabLayout);
        viewPager = view.findViewById(R.id.viewPager);
        viewPager.setAdapter(new PageAdapter(getChildFragmentManager(), titles, fragments));

        // Keeps one page on either side of the current one alive.
        viewPager.setOffscreenPageLimit(1);

        // Tabs are built from the adapter's getPageTitle, giving one upper-cased tab here.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);

        // For start tab 1 with no running downloads, page 0 is selected, a completed ENTRY's file
        // is looked up, and the method returns before the general setCurrentItem below.
        if (currentItem == 1) {
            entries = DownloadManager.getInstance(getLifecycleActivity()).queryAllDownloadingEntries();
            if (entries != null && entries.size() > 0) {
            } else {
                viewPager.setCurrentItem(0);
                DownloadEntry entry = (DownloadEntry) getLifecycleActivity().getIntent().getSerializableExtra("ENTRY");
                if (entry != null && entry.status == DownloadEntry.DownloadStatus.completed) {
                    DownloadConfig.getConfig().getDownloadFile(entry.name);
                }
                LogUtils.i("Vitime2===" + System.currentTimeMillis());

                return view;
            }

        }

        // For example, a currentItem of 0 selects the single downloading page.
        viewPager.setCurrentItem(currentItem);
        DownloadEntry entry = (DownloadEntry) getLifecycleActivity().getIntent().getSerializableExtra("ENTRY");

        LogUtils.i("Vitime2===" + System.currentTimeMillis());

        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Forwards the visibility hint to the downloading page; the null check covers calls made
        // before onCreateView fills the array.
        if (fragments[0] != null) {
            fragments[0].setUserVisibleHint(isVisibleToUser);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with bindService in onResume, so the service is bound only while the fragment is
        // in the foreground.
        unbindPlayService();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebinds on every resume, which refreshes mService through onServiceConnected.
        bindService();
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    public void setCurrentItem(int position) {
        // Needs onCreateView to have run, since viewPager is assigned there.
        viewPager.setCurrentItem(position);
    }

    public interface onbacklistner {
        void onback();
    }

    public class PageAdapter extends FragmentPagerAdapter {

        public Fragment[] fragments;
        public String[] titles;

        public PageAdapter(FragmentManager fm, String[] titles, Fragment[] fragments) {
            super(fm);
            this.titles = titles;
            this.fragments = fragments;
        }

        @Override
        public int getCount() {
            // The page count comes from titles, not fragments, so fragment slots without a title
            // are never requested.
            return titles.length;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments[position];
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The modulo keeps any position inside the titles array before upper-casing.
            return titles[position % titles.length].toUpperCase();
        }
    }

}
