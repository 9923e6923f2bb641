/*
 * Shows bookmarks and browsing history as two swipeable tabs. The two fragments are added to a
 * pager adapter in order, the adapter is attached to the pager, and the tab layout takes its tabs
 * and titles from the pager.
 */
package com.norrirel.xvideodownloaderxnxvideoplayer.videodownloader.Activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.norrirel.xvideodownloaderxnxvideoplayer.Adapter.Adapter_Pager;
import com.norrirel.xvideodownloaderxnxvideoplayer.R;
import com.norrirel.xvideodownloaderxnxvideoplayer.videodownloader.Fagment.FragBookmarks;
import com.norrirel.xvideodownloaderxnxvideoplayer.videodownloader.Fagment.FragHistory;

public class BookmarkAndHistoryAct extends AppCompatActivity {

    public Toolbar toolbar;
    public TabLayout tabLayout;
    public ViewPager viewPager;
    public Adapter_Pager adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.bookmarks);
        setSupportActionBar(toolbar);
        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);
        adapter = new Adapter_Pager(getSupportFragmentManager());
        adapter.addFragment(new FragBookmarks(), getString(R.string.bookmarks));
        adapter.addFragment(new FragHistory(), getString(R.string.history));
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * Position 0 is the bookmarks tab and 1 is the history tab, matching the order in which they
     * were added.
     */
    public void setCurrentitem(int position) {
        viewPager.setCurrentItem(position);
    }
}
