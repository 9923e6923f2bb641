/*
 * Main downloader screen with three tabs: trending, downloading and downloaded. Their fragments
 * are added to a pager adapter in that order, so tab positions 0 to 2 follow it. The toolbar menu
 * opens the bookmarks and history screen.
 */
package com.norrirel.xvideodownloaderxnxvideoplayer.videodownloader.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.norrirel.xvideodownloaderxnxvideoplayer.Adapter.Adapter_Pager;
import com.norrirel.xvideodownloaderxnxvideoplayer.R;
import com.norrirel.xvideodownloaderxnxvideoplayer.videodownloader.Fagment.Home_videoo;
import com.norrirel.xvideodownloaderxnxvideoplayer.videodownloader.Fagment.Downloadded_Frag;
import com.norrirel.xvideodownloaderxnxvideoplayer.videodownloader.Fagment.FragVideoDownloaded;

public class Mainact extends AppCompatActivity {

    public Toolbar toolbar;
    public TabLayout tabLayout;
    public ViewPager viewPager;
    public Adapter_Pager adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);
        adapter = new Adapter_Pager(getSupportFragmentManager());
        adapter.addFragment(Home_videoo.newInstance(), getString(R.string.trending));
        adapter.addFragment(Downloadded_Frag.newInstance(false), getString(R.string.downloading));
        adapter.addFragment(new FragVideoDownloaded(), getString(R.string.downloaded));
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true makes the inflated menu visible in the toolbar.
        getMenuInflater().inflate(R.menu.menu_downloader, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the bookmarks item is handled here; any other item falls through to the default
        // handling.
        if (item.getItemId() == R.id.action_bookmarks) {
            startActivity(new Intent(this, BookmarkAndHistoryAct.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
